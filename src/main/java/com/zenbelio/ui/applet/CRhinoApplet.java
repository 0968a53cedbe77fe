/*
 * Applet base that hosts a CRhinoAppletApp. init reads the expected page parameters, creates the
 * app, adds its main window to the content pane and then starts an optional communication thread.
 * destroy stops that thread before shutting the app down. Subclasses fill in the hooks that return
 * nothing here, and the page window set through SetPageWindow lets Java reach the page's
 * JavaScript.
 */
package com.zenbelio.ui.applet;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.threads.CLocalFileSystem;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public class CRhinoApplet extends JApplet
{
	public static boolean DEBUG = CAttr.DEBUG;

	private CRhinoAppletApp m_App;
	private CRhinoAppletCommThread m_CommThread;
	private JSObject m_rPageWindow;

	@Override
	public void init()
	{
		String[] asKeys = GetExpectedStartupParameters();

		for (String sKey : asKeys)
		{
			// Only non-null values reach InitParameter, and all of them arrive before CreateApp,
			// so app creation can use them.
			String sVal = (sKey != null) ? GetParam(sKey) : null;

			if (sVal != null)
			{
				InitParameter(sKey, sVal);
			}
		}

		m_App = CreateApp();

		if (m_App != null && m_App.GetMainWnd() != null)
		{
			getContentPane().add(m_App.GetMainWnd());
		}

		m_CommThread = CreateCommunicationThread();

		if (m_CommThread != null)
		{
			m_CommThread.Start();
		}
	}

	@Override
	public void start()
	{
		OnAppletStart();
	}

	@Override
	public void destroy()
	{
		if (m_CommThread != null)
		{
			m_CommThread.Destroy();
		}

		if (m_App != null)
		{
			m_App.OnShutdown();
		}
	}

	protected String[] GetExpectedStartupParameters()
	{
		return new String[0];
	}

	protected void InitParameter(String sKey, String sVal)
	{
	}

	protected CRhinoAppletApp CreateApp()
	{
		return null;
	}

	protected CRhinoAppletCommThread CreateCommunicationThread()
	{
		return null;
	}

	protected CRhinoAppletCommThread GetCommunicationThread()
	{
		return m_CommThread;
	}

	public void OnAppletStart()
	{
	}

	public String GetParam(String sKey)
	{
		// One leading "-" is dropped, so "-hh" reads the applet parameter "hh".
		return getParameter(sKey.startsWith("-") ? sKey.substring(1) : sKey);
	}

	public void SetPageWindow(JSObject rPageWindow)
	{
		m_rPageWindow = rPageWindow;
	}

	public JSObject GetPageWindow()
	{
		return m_rPageWindow;
	}

	public boolean IsInternetExplorerBrowser()
	{
		// Without a page window the agent string is empty and the answer is false. "Trident"
		// catches Internet Explorer 11, whose agent string lacks "MSIE".
		String sUserAgent = (m_rPageWindow != null) ? String.valueOf(m_rPageWindow.eval("navigator.userAgent")) : "";

		return sUserAgent.contains("MSIE") || sUserAgent.contains("Trident");
	}

	public boolean IsMacintoshOS()
	{
		return CLocalFileSystem.GetLocalFileSystem().IsMac();
	}

	public boolean GetSupportsFileExplorerDragDrop()
	{
		return true;
	}

	public boolean AllowDragDropStringFlavors()
	{
		return true;
	}
}
