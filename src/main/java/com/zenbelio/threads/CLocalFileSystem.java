/*
 * Shared singleton for platform checks and for recursive copy, delete and directory creation on
 * java.io.File.
 */
package com.zenbelio.threads;

import com.zenbelio.attrs.CAttr;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CLocalFileSystem
{
	private static final CLocalFileSystem s_rLocalFileSystem = new CLocalFileSystem();

	/**
	 * Read once and lowercased; a missing os.name gives "", which makes IsNIX true.
	 */
	private final String m_sOSName = System.getProperty("os.name", "").toLowerCase();

	public static CLocalFileSystem GetLocalFileSystem()
	{
		return s_rLocalFileSystem;
	}

	public boolean IsWindows()
	{
		return m_sOSName.startsWith("windows");
	}

	public boolean IsMac()
	{
		return m_sOSName.startsWith("mac");
	}

	public boolean IsNIX()
	{
		return !IsWindows() && !IsMac();
	}

	/**
	 * Copies a file or a whole tree; copying continues past a failed child, and the result is
	 * false if any step threw, such as an unlistable directory.
	 */
	public boolean Copy(File fFrom, File fTo)
	{
		boolean bCopied = true;

		try
		{
			if (fFrom.isDirectory())
			{
				fTo.mkdirs();

				File[] afChildren = fFrom.listFiles();

				if (afChildren == null)
				{
					throw new IOException("Cannot list " + fFrom);
				}

				for (File fChild : afChildren)
				{
					bCopied &= Copy(fChild, new File(fTo, fChild.getName()));
				}
			}
			else
			{
				File fParent = fTo.getAbsoluteFile().getParentFile();

				if (fParent != null)
				{
					fParent.mkdirs();
				}

				// Replaces an existing target and copies the source's attributes, such as its
				// modification time.
				Files.copy(fFrom.toPath(), fTo.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		catch (IOException e)
		{
			bCopied = false;

			if (CAttr.DEBUG)
			{
				e.printStackTrace();
			}
		}

		return bCopied;
	}

	public boolean Delete(File fFile)
	{
		// Children go first because File.delete fails on a non-empty directory; only the final
		// delete decides the result.
		File[] afChildren = fFile.listFiles();

		if (afChildren != null)
		{
			for (File fChild : afChildren)
			{
				Delete(fChild);
			}
		}

		return fFile.delete();
	}

	public boolean CreateAllLocalDirs(String sAbsPath)
	{
		boolean bExists = false;

		if (sAbsPath != null)
		{
			File fDir = new File(sAbsPath);

			// True when the path already is a directory or mkdirs created it; a null path gives
			// false.
			bExists = fDir.isDirectory() || fDir.mkdirs();
		}

		return bExists;
	}
}
