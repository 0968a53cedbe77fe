/*
 * Message identified only by an ID; its OnMessage does nothing.
 */
package com.zenbelio.messages;

public class CWorkerThreadMsg extends CAttrMsg
{
	public CWorkerThreadMsg(int nMsgID)
	{
		super(nMsgID);
	}

	public void OnMessage()
	{
	}
}
