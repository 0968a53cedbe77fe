/*
 * Worker message that stores a local flag, a root directory and the paths as one string, for the
 * code that handles the message.
 */
package com.zenbelio.messages;

public class CAddDeleteItemsMsg extends CWorkerThreadMsg
{
	private boolean m_bLocal;
	private String m_sRootDir;
	private String m_sPathsArray;

	public CAddDeleteItemsMsg(boolean bLocal, String sRootDir, String sPathsArray)
	{
		super(5309);

		m_bLocal = bLocal;
		m_sRootDir = sRootDir;
		m_sPathsArray = sPathsArray;
	}

	public boolean IsLocal()
	{
		return m_bLocal;
	}

	public String GetRootDir()
	{
		return m_sRootDir;
	}

	public String GetPathsArray()
	{
		return m_sPathsArray;
	}
}
