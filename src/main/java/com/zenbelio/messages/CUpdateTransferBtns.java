package com.zenbelio.messages;

public class CUpdateTransferBtns extends CUpdateDynamicBtns
{
	// The page's flag order: show in folder, open file, stop after, skip, pause, resume, start, restart, cancel, cancel all,
	// remove, remove all, remove completed, remove cancelled, remove skipped, remove paused, remove waiting, remove stopped.
	public static final int[] BTN_CMD_IDS = { 3500, 3501, 3502, 3503, 3504, 3505, 3506, 3507, 3508, 3521, 3509, 3517, 3511, 3512, 3513, 3514, 3515, 3516 };

	private String m_sStartBtnDesc;
	private String m_sRestartBtnDesc;

	/**
	 * Either description may be null. The table sends null when not every affected row is in the
	 * matching state.
	 */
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
