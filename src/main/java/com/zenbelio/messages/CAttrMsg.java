/*
 * Attribute carrying only a message ID fixed at construction; it is never entered in the global
 * attr registry.
 */
package com.zenbelio.messages;

import com.zenbelio.attrs.CAttr;

public class CAttrMsg extends CAttr
{
	private int m_nMsgID;

	public CAttrMsg(int nMsgID)
	{
		m_nMsgID = nMsgID;
	}

	public int GetMsgID()
	{
		return m_nMsgID;
	}
}
