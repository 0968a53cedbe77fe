/*
 * Builds server command URLs from the scheme, host, port and session ID captured at construction.
 */
package com.zenbelio.net.HTTP.SU;

import com.zenbelio.attrs.CStringURLAttr;

import java.net.MalformedURLException;
import java.net.URL;

public class CSUURLFactory
{
	private boolean m_bIsSecure;
	private String m_sHost;
	private long m_lPort;
	private String m_sSessionID;

	public CSUURLFactory(boolean bIsSecure, String sHost, long lPort, String sSessionID)
	{
		m_bIsSecure = bIsSecure;
		m_sHost = sHost;
		m_lPort = lPort;
		m_sSessionID = sSessionID;
	}

	public URL GetCommandURL(String sCommand, String sPath) throws MalformedURLException
	{
		return new URL((m_bIsSecure ? "https" : "http") + "://" + m_sHost + ":" + m_lPort + "/?Command=" + sCommand
			+ "&Path=" + CStringURLAttr.URLEncode(sPath) + "&SessionID=" + CStringURLAttr.URLEncode(m_sSessionID));
	}
}
