/*
 * URL factory for this client that forwards the security flag, host, port and session ID unchanged
 * to its base.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.net.HTTP.SU.CSUURLFactory;

public class CWCPURLFactory
	extends CSUURLFactory
{
	public CWCPURLFactory(boolean bIsSecure, String sHost, long lPort, String sSessionID)
	{
		super(bIsSecure, sHost, lPort, sSessionID);
	}
}
