package com.zenbelio.messages;

import com.zenbelio.files.CFile;

public class CDeleteMsg extends CSUSourceMsg
{
	public CDeleteMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}
}
