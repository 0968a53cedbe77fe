package com.zenbelio.dialogs;

public class CRhinoAboutProgInfoPanel extends CRhinoPrefsTreePanel
{
	public CRhinoAboutProgInfoPanel(String sLookupKey, String sTitle)
	{
		super(sLookupKey, sTitle);
	}

	protected String GetURL_Product()
	{
		return null;
	}

	protected String GetSmallLogoIconFileName()
	{
		return null;
	}
}
