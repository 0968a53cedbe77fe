/*
 * Transfer job that deletes its source: remote sources through the connection's "Delete" command
 * on the absolute path, local ones through the recursive local delete.
 */
package com.zenbelio.messages;

import com.zenbelio.files.CFile;
import com.zenbelio.files.CLocalFile;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.threads.CLocalFileSystem;

import java.io.IOException;

public class CDeleteMsg extends CSUSourceMsg
{
	public CDeleteMsg(CFile fSource, CFile fTarget)
	{
		super(3600, fSource, fTarget);
	}

	@Override
	protected boolean OnTransfer(CSUConnection rConn) throws IOException
	{
		if (!(GetSourceFile() instanceof CLocalFile))
		{
			rConn.CheckResponse(rConn.Open("Delete", GetSourceFile().GetAbsPath()));
		}
		else if (!CLocalFileSystem.GetLocalFileSystem().Delete(((CLocalFile)GetSourceFile()).GetFile()))
		{
			// A false result from the local delete becomes an IOException carrying GetSUError(6)'s
			// text.
			throw new IOException(GetSUError(6));
		}

		return true;
	}
}
