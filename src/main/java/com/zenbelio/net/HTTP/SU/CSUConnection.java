/*
 * Sends commands to the server over HTTP and reads the replies. Open builds the command URL from
 * the connection attributes through the application's URL factory and adds the session and client
 * headers. CheckResponse turns any status other than 200 into an IOException. List chains the two
 * and parses the tab-separated reply into remote file entries.
 */
package com.zenbelio.net.HTTP.SU;

import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.files.CRemoteFile;
import com.zenbelio.messages.CSUMsg;
import com.zenbelio.ui.CRhinoApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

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
		// The connection is only configured here, and it is made once a caller asks for the
		// response code or stream. GET_RHINO_APP must return a registered app, since its result is
		// used without a check.
		CRhinoApp rApp = CRhinoApp.GET_RHINO_APP();
		CSUURLFactory rFactory = rApp.CreateURLFactory(m_rConnInfo.IsSecure(), m_rConnInfo.GetHost(), m_rConnInfo.GetServerPort(), m_rConnInfo.GetSessionID());
		HttpURLConnection rConn = (HttpURLConnection)rFactory.GetCommandURL(sCommand, sPath).openConnection();

		rConn.setRequestProperty("User-Agent", m_sUserAgent);
		rConn.setRequestProperty("SessionID", m_rConnInfo.GetSessionID());

		if (rApp.GetHTTPHeader_ClientName() != null)
		{
			rConn.setRequestProperty(rApp.GetHTTPHeader_ClientName(), "1");
		}

		return rConn;
	}

	public void CheckResponse(HttpURLConnection rConn) throws IOException
	{
		int nHTTPCode = rConn.getResponseCode();

		if (nHTTPCode != HttpURLConnection.HTTP_OK)
		{
			// 0 is used when the header is missing or is not an integer.
			int nSUCode = rConn.getHeaderFieldInt("X-SU-Error", 0);

			throw new IOException(CSUMsg.GetSUError(nSUCode) + " (" + CSUMsg.FormatErrorMsg(nHTTPCode, nSUCode) + ")");
		}
	}

	public ArrayList<CRemoteFile> List(String sDirPath) throws IOException
	{
		HttpURLConnection rConn = Open("List", sDirPath);
		ArrayList<CRemoteFile> arFiles = new ArrayList<CRemoteFile>();

		CheckResponse(rConn);

		try (BufferedReader rReader = new BufferedReader(new InputStreamReader(rConn.getInputStream(), StandardCharsets.UTF_8)))
		{
			String sLine;

			while ((sLine = rReader.readLine()) != null)
			{
				// Each line needs at least four tab-separated fields: a name, two numbers and a
				// directory flag of "1". For example, "docs\t0\t42\t1" under "/home/" gives the
				// path "/home/docs/". Fewer fields or non-numeric numbers throw.
				String[] asFields = sLine.split("\t");
				boolean bIsDir = asFields[3].equals("1");

				arFiles.add(new CRemoteFile(sDirPath + asFields[0] + (bIsDir ? "/" : ""), Long.parseLong(asFields[1]), Long.parseLong(asFields[2]), bIsDir));
			}
		}

		return arFiles;
	}
}
