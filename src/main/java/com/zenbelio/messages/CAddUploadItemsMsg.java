/*
 * Worker message that stores a local current directory, a target directory and a start flag, all
 * as given, for the code that handles it.
 */
package com.zenbelio.messages;

public class CAddUploadItemsMsg extends CWorkerThreadMsg
{
	private String m_sLocalCurDir;
	private String m_sTargetDir;
	private boolean m_bStart;

	public CAddUploadItemsMsg(String sLocalCurDir, String sTargetDir, boolean bStart)
	{
		super(5309);

		m_sLocalCurDir = sLocalCurDir;
		m_sTargetDir = sTargetDir;
		m_bStart = bStart;
	}

	public String GetLocalCurDir()
	{
		return m_sLocalCurDir;
	}

	public String GetTargetDir()
	{
		return m_sTargetDir;
	}

	public boolean GetStart()
	{
		return m_bStart;
	}
}
