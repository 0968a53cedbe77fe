package com.zenbelio.messages;

import com.zenbelio.files.CFile;
import com.zenbelio.net.HTTP.SU.CSUConnection;

import java.io.IOException;

public class CDeleteMsg extends CSUSourceMsg
{
	public CDeleteMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}

	@Override
	protected boolean OnTransfer(CSUConnection rConn) throws IOException
	{
		rConn.CheckResponse(rConn.Open("Delete", GetSourceFile().GetAbsPath()));

		return true;
	}
}
