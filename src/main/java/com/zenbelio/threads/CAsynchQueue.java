/*
 * Blocking message queue: Add appends and wakes waiters, and Take waits until a message arrives or
 * Destroy is called. After Destroy, Add is ignored and Take returns null.
 */
package com.zenbelio.threads;

import com.zenbelio.messages.CAttrMsg;

import java.util.LinkedList;

public class CAsynchQueue
{
	protected final LinkedList<CAttrMsg> m_arMsgs = new LinkedList<CAttrMsg>();

	private boolean m_bDestroyed = false;

	public synchronized void Add(CAttrMsg rMsg)
	{
		if (!m_bDestroyed)
		{
			m_arMsgs.add(rMsg);
			notifyAll();
		}
	}

	public synchronized CAttrMsg Take() throws InterruptedException
	{
		while (m_arMsgs.isEmpty() && !m_bDestroyed)
		{
			wait();
		}

		return m_arMsgs.poll();
	}

	public synchronized void Destroy()
	{
		m_bDestroyed = true;
		m_arMsgs.clear();
		notifyAll();
	}
}
