/*
 * Ties the app to its applet. InitApp runs only after the applet is stored, and OnCreate prepares
 * the main window before the connection attributes are built.
 */
package com.zenbelio.ui.applet;

import com.zenbelio.ui.CRhinoApp;

public class CRhinoAppletApp extends CRhinoApp
{
	private CRhinoApplet m_rApplet;

	public CRhinoAppletApp(String sAppName, String[] asArguments, CRhinoApplet rApplet)
	{
		super(sAppName, asArguments);

		m_rApplet = rApplet;

		InitApp();
	}

	public CRhinoApplet GetApplet()
	{
		return m_rApplet;
	}

	@Override
	public CRhinoAppletMainWnd GetMainWnd()
	{
		return (CRhinoAppletMainWnd)super.GetMainWnd();
	}

	@Override
	protected void OnCreate()
	{
		if (GetMainWnd() != null)
		{
			GetMainWnd().OnCreate();
		}

		super.OnCreate();
	}
}
