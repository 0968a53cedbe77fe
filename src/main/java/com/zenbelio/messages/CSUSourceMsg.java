/*
 * Base for one file transfer run as a worker message. OnMessage calls the subclass's OnTransfer
 * only while the state is running. OnTransfer streams data through Copy, which counts bytes and
 * asks the table to repaint. Another thread can stop the copy by changing the state, because Copy
 * checks it before every read. After every run the in-progress flag is cleared and the table is
 * told the outcome and any I/O error text.
 */
package com.zenbelio.messages;

import com.zenbelio.files.CFile;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CSUSourceMsg extends CSUMsg
{
	/**
	 * States are distinct powers of two, so sets of states can be written as masks; for example,
	 * STATE_COMPLETED | STATE_FAILED is 48.
	 */
	public static final int STATE_WAITING = 1;
	public static final int STATE_QUEUED = 2;
	public static final int STATE_RUNNING = 4;
	public static final int STATE_PAUSED = 8;
	public static final int STATE_COMPLETED = 16;
	public static final int STATE_FAILED = 32;
	public static final int STATE_CANCELLED = 64;
	public static final int STATE_SKIPPED = 128;
	public static final int STATE_STOPPED = 256;

	private static final int BUFFER_SIZE = 64 * 1024;
	private static final long PROGRESS_INTERVAL_MS = 200;

	private CFile m_fSource;
	private CFile m_fTarget;
	private CTransferTreeTable m_rTable;
	/**
	 * These fields are volatile so that a state change made by another thread reaches the copy
	 * loop, and byte counts reach the painting code, without locking.
	 */
	private volatile int m_nState = STATE_WAITING;
	private volatile long m_lBytesDone;
	private volatile long m_lSize;
	private String m_sStateText;
	private String m_sThreadName;

	public CSUSourceMsg(int nMsgID, CFile fSource, CFile fTarget)
	{
		super(nMsgID);

		m_fSource = fSource;
		m_fTarget = fTarget;
		// The initial size comes from the source entry; a download replaces it with the server's
		// length.
		m_lSize = fSource.GetSize();
	}

	public CFile GetSourceFile()
	{
		return m_fSource;
	}

	public CFile GetTargetFile()
	{
		return m_fTarget;
	}

	public void SetTable(CTransferTreeTable rTable)
	{
		m_rTable = rTable;
	}

	public int GetState()
	{
		return m_nState;
	}

	public void SetState(int nState, String sStateText)
	{
		m_nState = nState;
		m_sStateText = sStateText;
	}

	public String GetStateText()
	{
		return m_sStateText;
	}

	public long GetBytesDone()
	{
		return m_lBytesDone;
	}

	public void ResetBytesDone()
	{
		m_lBytesDone = 0;
	}

	public long GetSize()
	{
		return m_lSize;
	}

	protected void SetSize(long lSize)
	{
		m_lSize = lSize;
	}

	public String GetThreadName()
	{
		return m_sThreadName;
	}

	public void SetThreadName(String sThreadName)
	{
		m_sThreadName = sThreadName;
	}

	@Override
	public void OnMessage()
	{
		boolean bCompleted = false;
		String sError = null;

		CRhinoApp.GET_RHINO_APP().OnTransferInProgress(true);

		try
		{
			// SetTable must already have been called, because both the transfer and the end notice
			// use the table. In any state other than running, the table is still notified with
			// completed false and no error.
			if (m_nState == STATE_RUNNING)
			{
				bCompleted = OnTransfer(m_rTable.CreateConnection());
			}
		}
		catch (IOException e)
		{
			// Falls back to the exception's toString when it has no message, so a failed transfer
			// always has error text.
			sError = (e.getMessage() != null) ? e.getMessage() : e.toString();
		}
		finally
		{
			// finally clears the in-progress flag even when the transfer throws.
			CRhinoApp.GET_RHINO_APP().OnTransferInProgress(false);
		}

		m_rTable.PostTransferEnded(this, bCompleted, sError);
	}

	protected boolean OnTransfer(CSUConnection rConn) throws IOException
	{
		// The base version transfers nothing and reports failure; the download and upload messages
		// override it.
		return false;
	}

	protected boolean Copy(InputStream rIn, OutputStream rOut) throws IOException
	{
		byte[] abBuffer = new byte[BUFFER_SIZE];
		long lLastProgress = System.currentTimeMillis();
		int nRead;

		// The state is checked before each read, so a pause, cancel or stop ends the loop within
		// one buffer of at most 64 KiB. A read result of -1 marks the end of the stream.
		while (m_nState == STATE_RUNNING && (nRead = rIn.read(abBuffer)) >= 0)
		{
			rOut.write(abBuffer, 0, nRead);
			m_lBytesDone += nRead;

			// Repaints at most once every 200 ms; if a 64 KiB read completes each millisecond,
			// about 200 buffers pass between repaints.
			if (System.currentTimeMillis() - lLastProgress >= PROGRESS_INTERVAL_MS)
			{
				lLastProgress = System.currentTimeMillis();
				m_rTable.repaint();
			}
		}

		// True only if the stream ended while the state was still running; a stop that arrives
		// after the last read still makes the result false.
		return m_nState == STATE_RUNNING;
	}
}
