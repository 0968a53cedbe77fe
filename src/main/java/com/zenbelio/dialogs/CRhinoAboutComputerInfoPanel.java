package com.zenbelio.dialogs;

public class CRhinoAboutComputerInfoPanel extends CRhinoPrefsTreePanel
{
	public CRhinoAboutComputerInfoPanel(String sLookupKey, String sTitle)
	{
		super(sLookupKey, sTitle);
	}
}
