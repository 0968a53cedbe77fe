/*
 * File entry holding a path, size, modification time and directory flag given at construction.
 * Nothing is refetched, so the values describe the file as it was when the entry was built.
 */
package com.zenbelio.files;

public class CRemoteFile extends CFile
{
	private String m_sAbsPath;
	private long m_lSize;
	private long m_lTimestampModified;
	private boolean m_bIsDirectory;

	public CRemoteFile(String sAbsPath, long lSize, long lTimestampModified, boolean bIsDirectory)
	{
		m_sAbsPath = sAbsPath;
		m_lSize = lSize;
		m_lTimestampModified = lTimestampModified;
		m_bIsDirectory = bIsDirectory;
	}

	@Override
	public String GetAbsPath()
	{
		return m_sAbsPath;
	}

	@Override
	public long GetSize()
	{
		return m_lSize;
	}

	@Override
	public long GetTimestampModified()
	{
		return m_lTimestampModified;
	}

	@Override
	public boolean IsDirectory()
	{
		return m_bIsDirectory;
	}
}
