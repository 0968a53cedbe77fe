/*
 * Bundles one connection's host, server and header ports, user agent, session ID, XSRF token and
 * cookie, and a secure flag. Each value is stored as given, null included, and is only read
 * afterwards. The implicit no-argument superclass constructor is used, so these objects never
 * enter the global attr registry.
 */
package com.zenbelio.attrs;

public class CConnectionAttrs extends CAttr
{
	private String m_sHost;
	private long m_lServerPort;
	private long m_lHeaderPort;
	private String m_sUserAgent;
	private String m_sSessionID;
	private String m_sXsrfToken;
	private String m_sXsrfTokenCookie;
	private boolean m_bIsSecure;

	public CConnectionAttrs(String sHost, long lServerPort, long lHeaderPort, String sUserAgent, String sSessionID, String sXsrfToken, String sXsrfTokenCookie, boolean bIsSecure)
	{
		m_sHost = sHost;
		m_lServerPort = lServerPort;
		m_lHeaderPort = lHeaderPort;
		m_sUserAgent = sUserAgent;
		m_sSessionID = sSessionID;
		m_sXsrfToken = sXsrfToken;
		m_sXsrfTokenCookie = sXsrfTokenCookie;
		m_bIsSecure = bIsSecure;
	}

	public String GetHost()
	{
		return m_sHost;
	}

	public long GetServerPort()
	{
		return m_lServerPort;
	}

	public long GetHeaderPort()
	{
		return m_lHeaderPort;
	}

	public String GetUserAgent()
	{
		return m_sUserAgent;
	}

	public String GetSessionID()
	{
		return m_sSessionID;
	}

	public String GetXsrfToken()
	{
		return m_sXsrfToken;
	}

	public String GetXsrfTokenCookie()
	{
		return m_sXsrfTokenCookie;
	}

	public boolean IsSecure()
	{
		return m_bIsSecure;
	}
}
