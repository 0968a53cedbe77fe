/*
 * Worker message that also records the object it came from, set once at construction.
 */
package com.zenbelio.messages;

public class CUIMessage extends CWorkerThreadMsg
{
	private Object m_rSource;

	public CUIMessage(int nMsgID, Object rSource)
	{
		super(nMsgID);

		m_rSource = rSource;
	}

	public Object GetSource()
	{
		return m_rSource;
	}
}
