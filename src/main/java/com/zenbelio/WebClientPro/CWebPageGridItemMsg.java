/*
 * Worker thread message that passes its ID to the base class; its OnMessage adds no cases beyond
 * the base handling.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.messages.CWorkerThreadMsg;

public class CWebPageGridItemMsg extends CWorkerThreadMsg
{

	public CWebPageGridItemMsg( int nMsgID )
	{
		super( nMsgID );
		
		_CWebPageGridItemMsg();
	}
	
	private void _CWebPageGridItemMsg()
	{
		
	}

	@Override
	public void OnMessage() 
	{
		super.OnMessage();

		switch( GetMsgID() )
		{
		default:
			break;
		}
	}
}
