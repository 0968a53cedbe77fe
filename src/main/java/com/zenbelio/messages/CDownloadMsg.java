/*
 * Transfer that streams a remote file into a local target file.
 */
package com.zenbelio.messages;

import com.zenbelio.files.CFile;
import com.zenbelio.files.CLocalFile;
import com.zenbelio.net.HTTP.SU.CSUConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class CDownloadMsg extends CSUSourceMsg
{
	public CDownloadMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}

	@Override
	protected boolean OnTransfer(CSUConnection rConn) throws IOException
	{
		HttpURLConnection rHttp = rConn.Open("Download", GetSourceFile().GetAbsPath());
		// The target must be a local file; any other CFile type throws ClassCastException.
		File fTarget = ((CLocalFile)GetTargetFile()).GetFile();
		boolean bDone;

		rConn.CheckResponse(rHttp);
		// Replaces the size taken from the source entry with the server's Content-Length so that
		// progress matches the response; it is -1 when the header is absent.
		SetSize(rHttp.getContentLengthLong());
		// Creates any missing parent folders. If that fails, the error surfaces when the output
		// stream opens.
		fTarget.getAbsoluteFile().getParentFile().mkdirs();

		try (InputStream rIn = rHttp.getInputStream(); OutputStream rOut = new FileOutputStream(fTarget))
		{
			bDone = Copy(rIn, rOut);
		}

		// A copy that stopped because the state left running is deleted, so no incomplete file
		// remains after a pause, cancel or stop.
		if (!bDone)
		{
			fTarget.delete();
		}

		return bDone;
	}
}
