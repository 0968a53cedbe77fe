/*
 * Runs queued messages one at a time on a single daemon thread: NewMessage adds to the queue, run
 * takes each message and passes it to OnMessage, which executes CWorkerThreadMsg instances.
 */
package com.zenbelio.threads;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CWorkerThreadMsg;

public class CWorkerThread extends CAttr implements Runnable
{
	private CAsynchQueue m_Queue;
	private Thread m_Thread;
	private String m_sThreadName = "Worker";
	private volatile boolean m_bRunning = false;

	public CWorkerThread()
	{
		m_Queue = CreateAsynchQueue();
	}

	public CWorkerThread(long lUniqueID)
	{
		super(lUniqueID);

		m_Queue = CreateAsynchQueue();
	}

	/**
	 * Called from the constructors, so an override runs before subclass fields are initialized.
	 */
	protected CAsynchQueue CreateAsynchQueue()
	{
		return new CAsynchQueue();
	}

	public void SetThreadName(String sThreadName)
	{
		m_sThreadName = sThreadName;
	}

	public String GetThreadName()
	{
		return m_sThreadName;
	}

	public synchronized void Start()
	{
		// Only the first call creates a thread; later calls do nothing.
		if (m_Thread == null)
		{
			m_bRunning = true;
			m_Thread = new Thread(this, GetThreadName());
			m_Thread.setDaemon(true);
			m_Thread.start();
		}
	}

	public void NewMessage(CAttrMsg rMsg)
	{
		m_Queue.Add(rMsg);
	}

	public void OnMessage(CAttrMsg rMsg)
	{
		if (rMsg instanceof CWorkerThreadMsg)
		{
			((CWorkerThreadMsg)rMsg).OnMessage();
		}
	}

	@Override
	public void run()
	{
		while (m_bRunning)
		{
			try
			{
				CAttrMsg rMsg = m_Queue.Take();

				// A message taken after Destroy cleared the flag is dropped.
				if (rMsg != null && m_bRunning)
				{
					OnMessage(rMsg);
				}
			}
			catch (InterruptedException e)
			{
				m_bRunning = false;
			}
			catch (RuntimeException e)
			{
				// Other runtime exceptions are printed, and the loop keeps serving the queue.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void Destroy()
	{
		m_bRunning = false;

		if (m_Queue != null)
		{
			m_Queue.Destroy();
		}

		super.Destroy();
	}
}
