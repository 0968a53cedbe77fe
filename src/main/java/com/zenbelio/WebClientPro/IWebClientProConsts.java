/*
 * Shared constants for the web client, on top of those inherited from IRhinoConsts. They include
 * message IDs in a gap-free block starting at 20000, paired as SEND and RECV codes, plus help page
 * names used for F1 and a product URL. CACHE_IMAGES_WCPRO lists icon images. Each of its constants
 * stores a file name, a width and a height that its accessors return unchanged.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.ui.IRhinoConsts;

public interface IWebClientProConsts extends IRhinoConsts
{
	/**
	 * After ON_MSG_ADD_GRID_ITEM, each SEND code is followed by its RECV code one higher; for
	 * example 20003 and 20004 show the opaque layer and 20013 and 20014 show the wait cursor.
	 */
	public static final int ON_MSG_ADD_GRID_ITEM					= 20000;
	public static final int ON_MSG_SEND_PAGE_GRID_ITEMS				= 20001;
	public static final int ON_MSG_RECV_PAGE_GRID_ITEMS			= 20002;
	public static final int ON_MSG_SEND_SHOW_OPAQUE_LAYER			= 20003;
	public static final int ON_MSG_RECV_SHOW_OPAQUE_LAYER			= 20004;
	public static final int ON_MSG_SEND_HIDE_OPAQUE_LAYER			= 20005;
	public static final int ON_MSG_RECV_HIDE_OPAQUE_LAYER			= 20006;
	public static final int ON_MSG_SEND_UPDATE_DYNAMIC_BTNS			= 20007;
	public static final int ON_MSG_RECV_UPDATE_DYNAMIC_BTNS		= 20008;
	public static final int ON_MSG_SEND_REACTIVATE_BROWSER			= 20009;
	public static final int ON_MSG_RECV_REACTIVATE_BROWSER			= 20010;
	public static final int ON_MSG_SEND_UPDATE_START_BTN_TEXT		= 20011;
	public static final int ON_MSG_RECV_UPDATE_START_BTN_TEXT		= 20012;
	// for show/hide wait cursor on browser
	public static final int ON_MSG_SEND_SHOW_WAIT_CURSOR			= 20013;
	public static final int ON_MSG_RECV_SHOW_WAIT_CURSOR			= 20014;
	public static final int ON_MSG_SEND_HIDE_WAIT_CURSOR			= 20015;
	public static final int ON_MSG_RECV_HIDE_WAIT_CURSOR			= 20016;

	// --------------------
	//	Const Defs
	// --------------------
	public static final String URL_WEB_CLIENT_TRANSFER						= "http://www.product.example/";
	
	//HelpDocs (for F1)
	public static final String HELP_DOC_ABOUT_DLG_PROG_INFO 				= "Help-WCP-About.htm";
	/**
	 * Both About-dialog help entries name the same page, and both Options-dialog entries name one
	 * shared page too.
	 */
	public static final String HELP_DOC_ABOUT_DLG_COMP_INFO 				= "Help-WCP-About.htm";
	public static final String HELP_DOC_OPTIONS_DLG_CONFIRMATIONS			= "Help-WCP-Preferences.htm";
	public static final String HELP_DOC_OPTIONS_DLG_TRANSFER				= "Help-WCP-Preferences.htm";

	// --------------------
	// Enums
	// --------------------

	public static enum CACHE_IMAGES_WCPRO
	{
		/**
		 * Every constant here uses the three-argument constructor, so IsRequired returns false for
		 * all five, and each width equals its height.
		 */
		IMG_WEB_CLIENT_16x16_PNG( "WCPro_16x16.png", 16, 16 ),
		IMG_WEB_CLIENT_32x32_PNG( "WCPro_32x32.png", 32, 32 ),		
		IMG_WEB_CLIENT_36x36_PNG( "WCPro_36x36.png", 36, 36 ),
		IMG_WEB_CLIENT_48x48_PNG( "WCPro_48x48.png", 48, 48 ),
		IMG_WEB_CLIENT_64x64_PNG( "WCPro_64x64.png", 64, 64 ),
		;

		// --------------------
		// Members
		// --------------------
	
		private int m_nWidth;
		private int m_nHeight;
		private boolean m_bRequired;
		private String m_sImgFileName;
		
		// --------------------
		// Methods
		// --------------------

		CACHE_IMAGES_WCPRO(String sImgFileName, int nWidth, int nHeight )
		{
			// Required defaults to false; both constructors pass their values through InitVars so
			// the fields are set in one place.
			InitVars( sImgFileName, nWidth, nHeight, false );
		}

		CACHE_IMAGES_WCPRO(String sImgFileName, int nWidth, int nHeight, boolean bRequired )
		{
			InitVars( sImgFileName, nWidth, nHeight, bRequired );
		}

		private void InitVars( String sImgFileName, int nWidth, int nHeight, boolean bRequired )
		{
			m_sImgFileName = sImgFileName;
			m_nWidth = nWidth;
			m_nHeight = nHeight;
			m_bRequired = bRequired;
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

		/**
		 * Returns false for every constant, whatever its file name or size.
		 */
		public boolean IsCommon()
		{
			return false;
		}

		public boolean IsRequired()
		{
			return m_bRequired;
		}
	}
}
