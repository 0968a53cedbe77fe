/*
 * Transfer that streams a local file to the server as a fixed-length POST body.
 */
package com.zenbelio.messages;

import com.zenbelio.files.CFile;
import com.zenbelio.files.CLocalFile;
import com.zenbelio.net.HTTP.SU.CSUConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class CUploadMsg extends CSUSourceMsg
{
	public CUploadMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}

	@Override
	protected boolean OnTransfer(CSUConnection rConn) throws IOException
	{
		HttpURLConnection rHttp = rConn.Open("Upload", GetTargetFile().GetAbsPath());
		boolean bDone;

		rHttp.setDoOutput(true);
		rHttp.setRequestMethod("POST");
		// The declared length comes from the source entry, so the file must keep that size while
		// uploading; writing more or fewer bytes makes the HTTP stack throw an IOException.
		rHttp.setFixedLengthStreamingMode(GetSourceFile().GetSize());

		// The source must be a local file; any other CFile type throws ClassCastException.
		try (InputStream rIn = new FileInputStream(((CLocalFile)GetSourceFile()).GetFile()))
		{
			bDone = Copy(rIn, rHttp.getOutputStream());
		}

		// The response is checked only after a full copy, and closing the output stream ends the
		// body. A stopped upload disconnects instead, so the server never receives a complete
		// body.
		if (bDone)
		{
			rHttp.getOutputStream().close();
			rConn.CheckResponse(rHttp);
		}
		else
		{
			rHttp.disconnect();
		}

		return bDone;
	}
}
