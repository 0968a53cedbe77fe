/*
 * Removes every queued message with the given ID at once and keeps their order. It locks the same
 * queue object as Add and Take, and it leaves null entries in place.
 */
package com.zenbelio.threads;

import com.zenbelio.messages.CAttrMsg;

import java.util.Iterator;
import java.util.LinkedList;

public class CAsyncMsgQueue extends CAsynchQueue
{
	public synchronized LinkedList<CAttrMsg> PullMessages(int nMsgID)
	{
		LinkedList<CAttrMsg> arPulled = new LinkedList<CAttrMsg>();
		Iterator<CAttrMsg> itr = m_arMsgs.iterator();

		while (itr.hasNext())
		{
			CAttrMsg rMsg = itr.next();

			if (rMsg != null && rMsg.GetMsgID() == nMsgID)
			{
				arPulled.add(rMsg);
				itr.remove();
			}
		}

		return arPulled;
	}
}
