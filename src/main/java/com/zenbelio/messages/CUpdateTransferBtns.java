package com.zenbelio.messages;

public class CUpdateTransferBtns extends CUpdateDynamicBtns
{
	private String m_sStartBtnDesc;
	private String m_sRestartBtnDesc;

	public CUpdateTransferBtns(boolean[] abBtnStates, boolean bDispatchBtns, boolean bDispatchText, String sStartBtnDesc, String sRestartBtnDesc)
	{
		super(abBtnStates, bDispatchBtns, bDispatchText);

		m_sStartBtnDesc = sStartBtnDesc;
		m_sRestartBtnDesc = sRestartBtnDesc;
	}

	public String GetStartBtnDesc()
	{
		return m_sStartBtnDesc;
	}

	public String GetRestartBtnDesc()
	{
		return m_sRestartBtnDesc;
	}
}
