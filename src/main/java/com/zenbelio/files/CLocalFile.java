/*
 * File entry backed by java.io.File that asks the file system on every call, so path, size, time
 * and type reflect the disk at that moment. A missing file reports length 0, time 0 and not a
 * directory.
 */
package com.zenbelio.files;

import java.io.File;

public class CLocalFile extends CFile
{
	private File m_fFile;

	public CLocalFile(File fFile)
	{
		m_fFile = fFile;
	}

	public File GetFile()
	{
		return m_fFile;
	}

	@Override
	public String GetAbsPath()
	{
		return m_fFile.getAbsolutePath();
	}

	@Override
	public long GetSize()
	{
		return m_fFile.length();
	}

	@Override
	public long GetTimestampModified()
	{
		return m_fFile.lastModified();
	}

	@Override
	public boolean IsDirectory()
	{
		return m_fFile.isDirectory();
	}
}
