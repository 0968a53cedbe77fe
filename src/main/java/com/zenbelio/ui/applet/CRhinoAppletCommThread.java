/*
 * Worker thread that only records the applet and the thread to post results back to; its queue
 * behaviour comes from CWorkerThread.
 */
package com.zenbelio.ui.applet;

import com.zenbelio.threads.CWorkerThread;

public class CRhinoAppletCommThread extends CWorkerThread
{
	private CRhinoApplet m_rApplet;
	private CWorkerThread m_rPostBackTo;

	public CRhinoAppletCommThread(CRhinoApplet rApplet, CWorkerThread rPostBackTo)
	{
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
}
