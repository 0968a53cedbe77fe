/*
 * Keeps the loaded string tables and offers path helpers. InitStringTable loads a properties
 * bundle for each base name and locale, and LoadString looks a key up across every loaded table.
 */
package com.zenbelio.strings;

import com.zenbelio.attrs.CStringURLAttr;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CString
{
	private static final Map<String, ResourceBundle> s_mapStringTables = new LinkedHashMap<String, ResourceBundle>();

	public static synchronized void InitStringTable(String sBaseName, String sLanguageCode, String sCountryCode)
	{
		Locale rLocale = new Locale(sLanguageCode != null ? sLanguageCode : "", sCountryCode != null ? sCountryCode : "");

		// Removing first moves a reloaded base name to the end of the insertion order, so its
		// table is searched last and wins in LoadString.
		s_mapStringTables.remove(sBaseName);
		s_mapStringTables.put(sBaseName, ResourceBundle.getBundle(sBaseName, rLocale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES)));
	}

	public static synchronized String LoadString(String sKey)
	{
		String sValue = null;

		for (ResourceBundle rTable : s_mapStringTables.values())
		{
			try
			{
				// Later tables overwrite earlier hits. If no table has the key, the key itself is
				// returned, so "IDS_X" gives "IDS_X".
				sValue = rTable.getString(sKey);
			}
			catch (MissingResourceException e)
			{
			}
		}

		return (sValue != null) ? sValue : sKey;
	}

	public static StringBuilder EnsureLastCharIsAFileSeparator(StringBuilder sPath)
	{
		// An empty builder gets a separator too, so "" becomes "/" where the separator is '/'.
		if (sPath.length() == 0 || sPath.charAt(sPath.length() - 1) != File.separatorChar)
		{
			sPath.append(File.separatorChar);
		}

		return sPath;
	}

	public static String EnsureLastCharIsAFileSeparator(String sPath)
	{
		return EnsureLastCharIsAFileSeparator(new StringBuilder(sPath)).toString();
	}

	public static String EnsureFirstCharIsAForwardSlash(String sPath)
	{
		return sPath.startsWith("/") ? sPath : "/" + sPath;
	}

	public static String GetParentPath(String sPath, boolean bRemoveLastSeparator)
	{
		String sParent = null;

		if (sPath != null)
		{
			// Always splits on '/'. "/a/b/" gives "/a" when bRemoveLastSeparator is set and "/a/"
			// when it is not. "/a" gives "/" either way, and a path with no slash gives null.
			String sTrimmed = sPath.endsWith("/") ? sPath.substring(0, sPath.length() - 1) : sPath;
			int nLastSlash = sTrimmed.lastIndexOf('/');

			if (nLastSlash >= 0)
			{
				sParent = sTrimmed.substring(0, bRemoveLastSeparator && nLastSlash > 0 ? nLastSlash : nLastSlash + 1);
			}
		}

		return sParent;
	}

	public static String URLDecode(String sValue)
	{
		return CStringURLAttr.URLDecode(sValue);
	}
}
