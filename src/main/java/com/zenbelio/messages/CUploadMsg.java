package com.zenbelio.messages;

import com.zenbelio.files.CFile;

public class CUploadMsg extends CSUSourceMsg
{
	public CUploadMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}
}
