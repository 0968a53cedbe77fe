/*
 * Abstract file entry: subclasses supply the path, size, modification time and directory flag, and
 * this base class derives a display name and a media or archive category from the name's
 * extension. Drive and encryption queries return neutral defaults unless a subclass overrides
 * them.
 */
package com.zenbelio.files;

import java.util.Arrays;
import java.util.List;

public abstract class CFile
{
	private static final List<String> IMAGE_EXTS = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "tif", "tiff", "ico");
	private static final List<String> AUDIO_EXTS = Arrays.asList("mp3", "wav", "ogg", "flac", "aac", "wma", "m4a");
	private static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "avi", "mov", "mkv", "wmv", "mpg", "mpeg", "webm");
	private static final List<String> COMPRESSED_EXTS = Arrays.asList("zip", "gz", "tgz", "bz2", "7z", "rar", "tar", "xz");

	public abstract String GetAbsPath();

	public abstract long GetSize();

	public abstract long GetTimestampModified();

	public abstract boolean IsDirectory();

	public String GetDisplayName()
	{
		String sPath = GetAbsPath();

		// Trailing slashes or backslashes are stripped but never the last character, so "/a/b/"
		// becomes "/a/b", while "/" stays as it is and yields an empty name.
		while (sPath.length() > 1 && (sPath.endsWith("/") || sPath.endsWith("\\")))
		{
			sPath = sPath.substring(0, sPath.length() - 1);
		}

		return sPath.substring(Math.max(sPath.lastIndexOf('/'), sPath.lastIndexOf('\\')) + 1);
	}

	private String GetExtension()
	{
		String sName = GetDisplayName();
		int nDot = sName.lastIndexOf('.');

		// Text after the last dot, lowercased: "Photo.JPG" gives "jpg", "archive.tar.gz" gives
		// "gz", and a name with no dot gives "".
		return (nDot < 0) ? "" : sName.substring(nDot + 1).toLowerCase();
	}

	public boolean IsImage()
	{
		// Directories never get a category, whatever their name.
		return !IsDirectory() && IMAGE_EXTS.contains(GetExtension());
	}

	public boolean IsAudio()
	{
		return !IsDirectory() && AUDIO_EXTS.contains(GetExtension());
	}

	public boolean IsVideo()
	{
		return !IsDirectory() && VIDEO_EXTS.contains(GetExtension());
	}

	public boolean IsCompressed()
	{
		return !IsDirectory() && COMPRESSED_EXTS.contains(GetExtension());
	}

	public boolean IsEncrypted()
	{
		return false;
	}

	public boolean IsDrive()
	{
		return false;
	}

	public String GetDriveLabel()
	{
		return null;
	}

	public int GetDriveType()
	{
		return 0;
	}
}
