/*
 * Message that carries a JavaScript function name and arguments for the page. Handling ID 8011
 * calls that function through the applet's page window and keeps the result for GetReturnObjs;
 * other IDs do nothing.
 */
package com.zenbelio.ui.applet;

import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.threads.CWorkerThread;

import netscape.javascript.JSObject;

public class CRhinoAppletCommMsg extends CWorkerThreadMsg
{
	private CRhinoApplet m_rApplet;
	private CWorkerThread m_rPostBackTo;
	private String m_sFunctionName;
	private Object[] m_arFunctionParms;

	protected Object[] m_arReturnObjs;

	public CRhinoAppletCommMsg(int nMsgID, CRhinoApplet rApplet, CWorkerThread rPostBackTo)
	{
		super(nMsgID);

		m_rApplet = rApplet;
		m_rPostBackTo = rPostBackTo;
	}

	protected CRhinoApplet GetApplet()
	{
		return m_rApplet;
	}

	public CWorkerThread GetPostBackTo()
	{
		return m_rPostBackTo;
	}

	public void SetFunctionName(String sFunctionName)
	{
		m_sFunctionName = sFunctionName;
	}

	public String GetFunctionName()
	{
		return m_sFunctionName;
	}

	public void SetFunctionParms(Object... arFunctionParms)
	{
		m_arFunctionParms = arFunctionParms;
	}

	public Object[] GetFunctionParms()
	{
		return m_arFunctionParms;
	}

	public Object[] GetReturnObjs()
	{
		return m_arReturnObjs;
	}

	protected static Object[] JavaToJavascriptCall(CRhinoApplet rApplet, String sFunctionName, Object[] arParms)
	{
		// Returns null when the applet, its page window or the function name is missing. null
		// arguments are passed as an empty array, and the result is wrapped in a one-element
		// array.
		Object[] arReturnObjs = null;
		JSObject rWindow = (rApplet != null) ? rApplet.GetPageWindow() : null;

		if (rWindow != null && sFunctionName != null)
		{
			arReturnObjs = new Object[] { rWindow.call(sFunctionName, (arParms != null) ? arParms : new Object[0]) };
		}

		return arReturnObjs;
	}

	@Override
	public void OnMessage()
	{
		if (GetMsgID() == 8011)
		{
			m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
		}
	}
}
