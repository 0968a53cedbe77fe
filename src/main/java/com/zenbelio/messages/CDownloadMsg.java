package com.zenbelio.messages;

import com.zenbelio.files.CFile;

public class CDownloadMsg extends CSUSourceMsg
{
	public CDownloadMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}
}
