package com.zenbelio.net.HTTP.SU;

import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.ui.CRhinoApp;

import java.io.IOException;
import java.net.HttpURLConnection;

public class CSUConnection
{
	private String m_sUserAgent;
	private CConnectionAttrs m_rConnInfo;
	private int m_nCompressionType;

	public CSUConnection(String sUserAgent, CConnectionAttrs rConnInfo, int nCompressionType)
	{
		m_sUserAgent = sUserAgent;
		m_rConnInfo = rConnInfo;
		m_nCompressionType = nCompressionType;
	}

	public HttpURLConnection Open(String sCommand, String sPath) throws IOException
	{
		CRhinoApp rApp = CRhinoApp.GET_RHINO_APP();
		CSUURLFactory rFactory = (rApp != null) ? rApp.CreateURLFactory(m_rConnInfo.IsSecure(), m_rConnInfo.GetHost(), m_rConnInfo.GetServerPort(), m_rConnInfo.GetSessionID())
			: new CSUURLFactory(m_rConnInfo.IsSecure(), m_rConnInfo.GetHost(), m_rConnInfo.GetServerPort(), m_rConnInfo.GetSessionID());
		HttpURLConnection rConn = (HttpURLConnection)rFactory.GetCommandURL(sCommand, sPath).openConnection();

		rConn.setRequestProperty("User-Agent", m_sUserAgent);
		rConn.setRequestProperty("SessionID", m_rConnInfo.GetSessionID());

		if (rApp != null && rApp.GetHTTPHeader_ClientName() != null)
		{
			rConn.setRequestProperty(rApp.GetHTTPHeader_ClientName(), "1");
		}

		return rConn;
	}
}
