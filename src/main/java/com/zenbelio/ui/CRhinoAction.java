/*
 * Swing action that, when fired, posts a CWorkerThreadMsg carrying its event ID to the registered
 * application, and does nothing if no application is registered.
 */
package com.zenbelio.ui;

import com.zenbelio.messages.CWorkerThreadMsg;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CRhinoAction extends AbstractAction
{
	private int m_nEventID;

	public CRhinoAction(int nEventID)
	{
		m_nEventID = nEventID;
	}

	@Override
	public void actionPerformed(ActionEvent rEvent)
	{
		if (CRhinoApp.GET_RHINO_APP() != null)
		{
			CRhinoApp.GET_RHINO_APP().NewMessage(new CWorkerThreadMsg(m_nEventID));
		}
	}
}
