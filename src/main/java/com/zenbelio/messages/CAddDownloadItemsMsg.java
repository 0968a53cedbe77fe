/*
 * Worker message that stores a working directory, the paths as one string, and a start flag, all
 * as given, for the code that handles it.
 */
package com.zenbelio.messages;

public class CAddDownloadItemsMsg extends CWorkerThreadMsg
{
	private String m_sWorkingDir;
	private String m_sPathsArray;
	private boolean m_bStart;

	public CAddDownloadItemsMsg(String sWorkingDir, String sPathsArray, boolean bStart)
	{
		super(5309);

		m_sWorkingDir = sWorkingDir;
		m_sPathsArray = sPathsArray;
		m_bStart = bStart;
	}

	public String GetWorkingDir()
	{
		return m_sWorkingDir;
	}

	public String GetPathsArray()
	{
		return m_sPathsArray;
	}

	public boolean GetStart()
	{
		return m_bStart;
	}
}
