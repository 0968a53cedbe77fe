package com.zenbelio.messages;

import com.zenbelio.files.CFile;

public class CSUSourceMsg extends CSUMsg
{
	private CFile m_fSource;
	private CFile m_fTarget;

	public CSUSourceMsg(int nMsgID, CFile fSource, CFile fTarget)
	{
		super(nMsgID);

		m_fSource = fSource;
		m_fTarget = fTarget;
	}

	public CFile GetSourceFile()
	{
		return m_fSource;
	}

	public CFile GetTargetFile()
	{
		return m_fTarget;
	}
}
