package com.zenbelio.dialogs;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CRhinoPrefsTreePanel extends JPanel
{
	private String m_sLookupKey;
	private String m_sTitle;

	public CRhinoPrefsTreePanel(String sLookupKey, String sTitle)
	{
		m_sLookupKey = sLookupKey;
		m_sTitle = sTitle;

		setBorder(BorderFactory.createTitledBorder(sTitle));
	}

	public String GetLookupKey()
	{
		return m_sLookupKey;
	}

	public String GetTitle()
	{
		return m_sTitle;
	}

	protected String GetHelpDoc()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return m_sTitle;
	}
}
