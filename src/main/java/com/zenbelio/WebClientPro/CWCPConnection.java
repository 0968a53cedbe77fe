/*
 * Connection type for this client that passes user agent, connection attributes and compression
 * type straight to its base, adding no behavior.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.net.HTTP.SU.CSUConnection;

public class CWCPConnection
	extends CSUConnection
{
	public CWCPConnection(String sUserAgent, CConnectionAttrs rConnInfo, int nCompressionType)
	{
		super(sUserAgent, rConnInfo, nCompressionType);
	}
}
