/*
 * Lists the common images the app caches, each with its file name, width and height. CRhinoApp
 * keys the cache by file name, and IsCommon is always true.
 */
package com.zenbelio.ui;

public interface IRhinoConsts
{
	public static enum CACHE_IMAGES_COMMON
	{
		IMG_PREFERENCES_PNG( "Preferences.png", 16, 16 ),
		;

		private int m_nWidth;
		private int m_nHeight;
		private String m_sImgFileName;

		CACHE_IMAGES_COMMON(String sImgFileName, int nWidth, int nHeight )
		{
			m_sImgFileName = sImgFileName;
			m_nWidth = nWidth;
			m_nHeight = nHeight;
		}

		public String GetFileName()
		{
			return m_sImgFileName;
		}

		public int GetWidth()
		{
			return m_nWidth;
		}

		public int GetHeight()
		{
			return m_nHeight;
		}

		public boolean IsCommon()
		{
			return true;
		}
	}
}
