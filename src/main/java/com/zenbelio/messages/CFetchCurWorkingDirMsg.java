/*
 * Message with a working-directory slot that stays null until SetCurWorkingDir stores a value.
 */
package com.zenbelio.messages;

public class CFetchCurWorkingDirMsg extends CWorkerThreadMsg
{
	private String m_sCurWorkingDir;

	public CFetchCurWorkingDirMsg()
	{
		super(8000);
	}

	public void SetCurWorkingDir(String sCurWorkingDir)
	{
		m_sCurWorkingDir = sCurWorkingDir;
	}

	public String GetCurWorkingDir()
	{
		return m_sCurWorkingDir;
	}
}
