/*
 * Message carrying per-button enabled states plus two flags that say whether to dispatch the
 * buttons and the text.
 */
package com.zenbelio.messages;

public class CUpdateDynamicBtns extends CWorkerThreadMsg
{
	private boolean[] m_abBtnStates;
	private boolean m_bDispatchBtns;
	private boolean m_bDispatchText;

	public CUpdateDynamicBtns(boolean[] abBtnStates, boolean bDispatchBtns, boolean bDispatchText)
	{
		super(4024);

		m_abBtnStates = abBtnStates;
		m_bDispatchBtns = bDispatchBtns;
		m_bDispatchText = bDispatchText;
	}

	public boolean GetDispatchBtns()
	{
		return m_bDispatchBtns;
	}

	public boolean GetDispatchText()
	{
		return m_bDispatchText;
	}

	/**
	 * Maps each state to "1" or "0" in the same order; for example, {true, false, true} gives
	 * {"1", "0", "1"}. A null state array throws NullPointerException.
	 */
	public String[] MakeBtnStateFlagArray()
	{
		String[] asFlags = new String[m_abBtnStates.length];

		for (int nIdx = 0; nIdx < asFlags.length; nIdx++)
		{
			asFlags[nIdx] = m_abBtnStates[nIdx] ? "1" : "0";
		}

		return asFlags;
	}
}
