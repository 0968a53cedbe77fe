/*
 * Bridges a worker thread and the applet's web page in two ways. The Send methods call the page
 * synchronously through OnMessage and read back a Boolean reply. The Post methods queue UI
 * messages through NewMessage. Finished deletes and uploads become 16-column string rows, wrapped
 * in grid items, that travel as ON_MSG_ADD_GRID_ITEM messages into m_arGridItems. A daemon timer
 * drains that list in batches: it flattens every queued row into one array and posts it to the
 * page. It then holds back further batches until the acknowledgement arrives through
 * PostOnRecvPageGridItemsDone and at least 250 ms have passed, with the timer thread and message
 * handling sharing the list and flags under this object's lock.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.attrs.CStringURLAttr;
import com.zenbelio.files.CFile;
import com.zenbelio.log.CDebugLog;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CDeleteMsg;
import com.zenbelio.messages.CUploadMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CAsyncMsgQueue;
import com.zenbelio.threads.CAsynchQueue;
import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.applet.CRhinoApplet;
import com.zenbelio.ui.applet.CRhinoAppletCommMsg;
import com.zenbelio.ui.applet.CRhinoAppletCommThread;
import com.zenbelio.utils.CSpeedTest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds the grid-item batching pipeline and the page-specific Send/Post calls on top of the base
 * applet communication thread.
 */
public class CWebClientProAppletCommThread extends CRhinoAppletCommThread
{
	private static boolean DEBUG_UI_FILE_UPDATES = (false && DEBUG);
	public static boolean DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS = (false && DEBUG);
	public static boolean DEBUG_SPEED = (false && DEBUG);
	
	public static final boolean IS_HANDSHAKING = false;

	/**
	 * Width of one grid row. Column 0 is the operation flag ("0" upload, "1" delete), column 1 is
	 * the URL-encoded parent path, and columns 2 to 15 hold the fourteen fields written by
	 * FillInFileData.
	 */
	private static final int MAX_COL_FILE = 16;
	
	public static final int TIMER_INITIAL_DELAY_PROCESS_ITEMS = 100;
	public static final int TIMER_DELAY_PROCESS_ITEMS = 100; // milliseconds
	/**
	 * Minimum gap after posting a batch before the next one may go out. With the 100 ms timer
	 * period, a batch posted at tick T is typically followed no sooner than about three ticks
	 * later, and only after the page has acknowledged.
	 */
	public static final int TIMER_EXPIRATION = 250;	// milliseconds

	/**
	 * Kept so AddPendingGridItems can pull grid-item messages straight out of the queue by message
	 * ID. It is null until CreateAsynchQueue runs and again after Destroy, and in both cases
	 * AddPendingGridItems does nothing.
	 */
	private CAsyncMsgQueue m_AsynchMsgQueue;
	
	/**
	 * True from posting a batch until OnRecvPageGridItemsDone. It is read and written only from
	 * synchronized methods, so the object lock also gives the timer thread visibility of changes.
	 */
	private boolean m_bWaitingForUI = false;
	
	/**
	 * FIFO of rows waiting for the page. Items are only appended at the tail, so the first
	 * m_nNumOfGridItemsProcessed entries are exactly the batch last posted.
	 */
	private LinkedList<CWebPageGridItem> m_arGridItems;
	/**
	 * Size of the outstanding batch. It is reset to 0 before each new flatten and read by
	 * OnRecvPageGridItemsDone to know how many head items to drop.
	 */
	private int m_nNumOfGridItemsProcessed = 0;

	private Timer m_ProcessTimer;
	/**
	 * Wall-clock time in ms before which no new batch may be posted. Starting at 0 lets the first
	 * batch go out on the first tick that finds items.
	 */
	private long m_lExpiration = 0;
	
	public CWebClientProAppletCommThread(CRhinoApplet rApplet, CWorkerThread rPostBackToMainThread)
	{
		super(rApplet, rPostBackToMainThread);
		_CWebClientProAppletCommThread();
	}
	
	/**
	 * Runs after the base constructor. Starting the timer here means a tick can fire 100 ms later;
	 * by then each step of OnProcessGridItemQueue checks for a null list or queue.
	 */
	private void _CWebClientProAppletCommThread()
	{
		m_arGridItems = new LinkedList<CWebPageGridItem>();

		SetThreadName("AppletComm_Worker");
		
		InitProcessTimer();
	}
	
	/**
	 * Cancels the timer first so no new ticks are scheduled, and being synchronized it waits for a
	 * tick already inside OnProcessGridItemQueue. Each grid item is destroyed before the list is
	 * dropped, and the base class is torn down last. Afterwards the null list makes the timer
	 * tick, AddGridItem and OnRecvPageGridItemsDone do nothing.
	 */
	public synchronized void Destroy()
	{
		if (m_ProcessTimer != null) {
			m_ProcessTimer.cancel();
		}
		m_ProcessTimer = null;
		
		if (m_AsynchMsgQueue != null) {
			m_AsynchMsgQueue.Destroy();
		}
		m_AsynchMsgQueue = null;
		
		if (m_arGridItems != null)
		{
			Iterator<CWebPageGridItem> itr = m_arGridItems.iterator();
			
			while (itr.hasNext())
			{
				CWebPageGridItem rNextItem = itr.next();
				
				if (rNextItem != null)
				{
					rNextItem.Destroy();
				}
				rNextItem = null;
				itr.remove();
			}
			m_arGridItems.clear();
		}
		m_arGridItems = null;
		
		super.Destroy();
	}

	/**
	 * Creates the concrete CAsyncMsgQueue, which supports PullMessages by message ID, and
	 * remembers it in m_AsynchMsgQueue as well as returning it.
	 */
	protected CAsynchQueue CreateAsynchQueue()
	{
		m_AsynchMsgQueue = new CAsyncMsgQueue();
		
		return m_AsynchMsgQueue;
	}
	
	/**
	 * Narrows the base applet and throws ClassCastException if the thread was built with an applet
	 * of another type.
	 */
	@Override
	protected CWebClientProApplet GetApplet()
	{
		return (CWebClientProApplet)super.GetApplet();
	}

	/**
	 * Runs synchronously on the caller's thread. A message with ID 8011, naming the ON_INIT
	 * function with the applet ID as parameter, goes straight through OnMessage rather than the
	 * queue. The first return object is read as a Boolean. No reply gives false, and a non-Boolean
	 * first value throws ClassCastException.
	 */
	public boolean SendOnInit()
	{
	    boolean bSucceeded = false;

	    CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(8011, GetApplet(), GetPostBackTo());
	    if (rMsg != null) {
	    	rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_INIT.GetValue());
	    	rMsg.SetFunctionParms(CWebClientProApplet.WEB_PAGE_ITEMS.APPLET_ID.GetValue());
	    	
	    	OnMessage(rMsg);

	        Object[] arRetVal = rMsg.GetReturnObjs();
	        if (arRetVal != null && arRetVal.length > 0)
	        {
	        	bSucceeded = ((Boolean)arRetVal[0]).booleanValue();
	        }
	    }
	    
	    return bSucceeded;
	}
	
	/**
	 * Same synchronous pattern as SendOnInit, with no parameters, calling the
	 * ON_CANT_ACCESS_FILE_SYS function.
	 */
	public boolean SendCantAccessFileSys()
	{
	    boolean bSucceeded = false;

	    CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(8011, GetApplet(), GetPostBackTo());
	    if (rMsg != null) {
	    	rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_CANT_ACCESS_FILE_SYS.GetValue());
	    	
	    	OnMessage(rMsg);

	        Object[] arRetVal = rMsg.GetReturnObjs();
	        if (arRetVal != null && arRetVal.length > 0)
	        {
	        	bSucceeded = ((Boolean)arRetVal[0]).booleanValue();
	        }
	    }
	    
	    return bSucceeded;
	}

	/**
	 * Asynchronous: the message is queued with NewMessage, carries the flags array as the
	 * function's parameters, and nothing waits for a reply.
	 */
	public void PostUpdateDynamicBtns(String[] asBtnFlags)
	{		
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_UPDATE_DYNAMIC_BTNS, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_UPDATE_TRANSFER_BTNS.GetValue());
			rMsg.SetFunctionParms(asBtnFlags);
			
			NewMessage(rMsg);
		}
	}

	/**
	 * Null texts fall back to the IDS_START_MENU and IDS_RESTART_MENU resource strings, so the
	 * parameter array holds two entries in start, restart order.
	 */
	public void PostUpdateStartBtnText(String sStartBtnText, String sRestartBtnText)
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_UPDATE_START_BTN_TEXT, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_UPDATE_START_BTN_TEXT.GetValue());

			if (sStartBtnText == null) {
				sStartBtnText = CString.LoadString("IDS_START_MENU");
			}
			if (sRestartBtnText == null) {
				sRestartBtnText = CString.LoadString("IDS_RESTART_MENU");
			}
			
			String[] asParms = { sStartBtnText, sRestartBtnText };
			rMsg.SetFunctionParms(asParms);
			
			NewMessage(rMsg);
		}
	}
	
	public void PostShowWaitCursor()
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_SHOW_WAIT_CURSOR, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_SHOW_WAIT_CURSOR.GetValue());
			
			NewMessage(rMsg);
		}
	}
	public void PostHideWaitCursor()
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_HIDE_WAIT_CURSOR, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_HIDE_WAIT_CURSOR.GetValue());
			
			NewMessage(rMsg);
		}
	}
	
	public void PostShowOpaqueLayer()
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_SHOW_OPAQUE_LAYER, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_SHOW_OPAQUE_LAYER.GetValue());
			
			NewMessage(rMsg);
		}
	}
	/**
	 * Queues the hide request first and then a separate browser-reactivation message behind it.
	 */
	public void PostHideOpaqueLayer()
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_HIDE_OPAQUE_LAYER, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_HIDE_OPAQUE_LAYER.GetValue());
			
			NewMessage(rMsg);
		}
		PostReactivateBrowser();
	}

	private void PostReactivateBrowser()
	{
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_REACTIVATE_BROWSER, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_ACTIVATE_BROWSER.GetValue());
			
			NewMessage(rMsg);
		}
	}

	/**
	 * Same synchronous pattern as SendOnInit, with no parameters, calling the
	 * ON_ALL_DONE_IN_CUR_DIR function.
	 */
	public boolean SendAllDoneInCurDir()
	{
	    boolean bSucceeded = false;

	    CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(8011, GetApplet(), GetPostBackTo());
	    if (rMsg != null) {
	    	rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_ALL_DONE_IN_CUR_DIR.GetValue());
	    	
	    	OnMessage(rMsg);

	        Object[] arRetVal = rMsg.GetReturnObjs();
	        if (arRetVal != null && arRetVal.length > 0)
	        {
	        	bSucceeded = ((Boolean)arRetVal[0]).booleanValue();
	        }
	    }
	    
	    return bSucceeded;
	}

	/**
	 * OnProcessGridItemQueue uses this to post a flattened batch. The next batch is released only
	 * after the acknowledgement comes back through PostOnRecvPageGridItemsDone.
	 */
	public void PostSendPageGridItems(String[] asItemsToProcessFlat)
	{		
		CRhinoAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_SEND_PAGE_GRID_ITEMS, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			rMsg.SetFunctionName(CWebClientProApplet.WEB_PAGE_ITEMS.ON_PROCESS_GRID_ITEMS.GetValue());
			rMsg.SetFunctionParms(asItemsToProcessFlat);
			
			NewMessage(rMsg);
		}
	}
	
	public String GetThreadName()
	{
		return "Applet Communication Thread";
	}

	/**
	 * Flattens the first nNumOfItemsToProcess rows into one array with MAX_COL_FILE slots per row,
	 * where row i starts at i*16. With 3 items the array holds 48 strings and the third row fills
	 * indices 32 to 47. A null item leaves its 16 slots null, and a count of 0 or less returns
	 * null.
	 */
	private String[] IterateGridItemQueue(int nNumOfItemsToProcess)
	{
    	String[] asFileData = null;

    	if (nNumOfItemsToProcess > 0)
    	{
			// Create one flattened string array for function parameters
			asFileData = new String[(nNumOfItemsToProcess * MAX_COL_FILE)];
    		
    		// Populate the string array from the queued items
			Iterator<CWebPageGridItem> itr = m_arGridItems.iterator();

			// The hasNext check stops early if the list is shorter than the count, leaving the
			// remaining slots null.
			for (int nIdx = 0; itr.hasNext() && nIdx < nNumOfItemsToProcess; nIdx++)
			{
				CWebPageGridItem rItem = itr.next();

				if (rItem != null)
				{
					String[] asItemData = rItem.GetFileData();
					
					for (int nDataIdx = 0; nDataIdx < asItemData.length; nDataIdx++)
					{
						asFileData[(nIdx * MAX_COL_FILE) + nDataIdx] = asItemData[nDataIdx];
					}
				}
			}
    	}
    	
    	return asFileData;
	}
	
	/**
	 * Timer tick, run every 100 ms on the timer's own thread. The steps run in order: fold queued
	 * add-item messages into the list, flatten everything, mark the page busy, record the batch
	 * size, post, then set the expiration. Returns true only when a batch was posted.
	 */
	private synchronized boolean OnProcessGridItemQueue()
	{
		boolean bIsProcessing = false;
		
		if (m_arGridItems != null)
		{
			// Check if our web page is waiting for a reply from the previous grid items we sent them
			if (!IsWaitingForUI())
			{
				// First we must add all pending items to our grid
				if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
				{
					System.out.printf("%s | BEFORE pending grid items - nNumOfItemsToProcess = %d\r\n", Thread.currentThread().getName(), m_arGridItems.size());
				}
				AddPendingGridItems();
				if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
				{
					System.out.printf("%s | AFTER pending grid items - nNumOfItemsToProcess = %d\r\n", Thread.currentThread().getName(), m_arGridItems.size());
				}
				// The batch is the whole list at this moment rather than a fixed-size chunk; rows
				// added later wait for the next batch.
				int nNumOfItemsToProcess = m_arGridItems.size();
				
				// Second, check if our timer is satisfied
				if (nNumOfItemsToProcess > 0 && m_lExpiration < System.currentTimeMillis())
				{
					// Cleared before flattening so that, if nothing is posted, an acknowledgement
					// removes no items.
					m_nNumOfGridItemsProcessed = 0;

					// Third, populate a flattened string[] for our post's function parameters
					String[] asFileData = IterateGridItemQueue(nNumOfItemsToProcess);
					
					// Without an applet nothing is marked busy and the rows stay queued, to be
					// retried on the next tick.
					if (GetApplet() != null && asFileData != null && asFileData.length > 0)
					{
						// From here the page must acknowledge before another batch goes out. The
						// expiration set after posting adds a second condition: a post at time t
						// blocks new batches until after t+250 ms, even if the reply comes sooner.
						bIsProcessing = true;
						SetWaitingForUI(bIsProcessing);
						if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
						{
							System.out.printf("%s | OnProcessGridItemQueue - WaitingForUI -->\r\n", Thread.currentThread().getName());
						}
						
						// Track how many items we have posted
						m_nNumOfGridItemsProcessed = nNumOfItemsToProcess;
						if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
						{
							System.out.printf("%s | OnProcessGridItemQueue - m_nNumOfGridItemsProcessed: %d\r\n", Thread.currentThread().getName(), m_nNumOfGridItemsProcessed);
						}
						
						// Fourth, now send to our applet
						PostSendPageGridItems(asFileData);

						// Last, set our expiration
						m_lExpiration = System.currentTimeMillis() + TIMER_EXPIRATION;
					}
				}
			}
			else
			{
				if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
				{
					System.out.printf("%s | OnProcessGridItemQueue - WaitingForUI --?\r\n", Thread.currentThread().getName());
				}
			}
		}
		
		return bIsProcessing;
	}
	
	/**
	 * A daemon Timer never keeps the JVM alive on its own. Fixed-rate scheduling uses a 100 ms
	 * initial delay and period. The null check means repeated calls start only one timer while one
	 * exists.
	 */
	protected void InitProcessTimer()
	{
		if (m_ProcessTimer == null)
		{
			m_ProcessTimer = new Timer(true); // Daemon thread so when the JVM ends so will the timer
			m_ProcessTimer.scheduleAtFixedRate
			(
				new TimerTask()
				{
					public void run()
					{
				        OnProcessGridItemQueue();
					}
				},
				TIMER_INITIAL_DELAY_PROCESS_ITEMS,
				TIMER_DELAY_PROCESS_ITEMS
			);
		}
	}
	
	/**
	 * Drops the head m_nNumOfGridItemsProcessed items, which are the batch last posted because new
	 * items only go to the tail, and destroys each one. It then clears the busy flag so the next
	 * tick may post. For example, with 5 items and 3 posted, indices 2, 1 and 0 are removed and
	 * the two later items move to the front.
	 */
	private synchronized void OnRecvPageGridItemsDone()
	{
		// Remove the items we posted
		if (m_arGridItems != null && m_nNumOfGridItemsProcessed > 0)
		{
			// Remove from end of the queue to keep indices valid
			for (int nIdx = (m_nNumOfGridItemsProcessed - 1); nIdx >= 0; nIdx--)
			{
				CWebPageGridItem rItem = m_arGridItems.remove(nIdx);
				
				if (rItem != null)
				{
					rItem.Destroy();
					rItem = null;
				}
			}
		}
		if (DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS)
		{
			System.out.printf("%s | OnRecvPageGridItemsDone (DONE) - m_nNumOfGridItemsProcessed: %d\r\n", Thread.currentThread().getName(), m_nNumOfGridItemsProcessed);
			System.out.printf("%s | OnRecvPageGridItemsDone - WaitingForUI <--\r\n", Thread.currentThread().getName());
		}
		
		// Reset our flag and wait for next timer event
		SetWaitingForUI(false);
	}

	private boolean IsWaitingForUI()
	{
		return m_bWaitingForUI;
	}
	
	private void SetWaitingForUI(boolean bWaitingForUI)
	{
		m_bWaitingForUI = bWaitingForUI;
	}

	/**
	 * Routes the acknowledgement through NewMessage, so it is handled by the
	 * ON_MSG_RECV_PAGE_GRID_ITEMS case in OnMessage rather than by touching the list directly.
	 */
	public void PostOnRecvPageGridItemsDone()
	{		
		CWebClientProAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_RECV_PAGE_GRID_ITEMS, GetApplet(), GetPostBackTo());
		if (rMsg != null) {
			NewMessage(rMsg);
		}
	}

	// Queue a grid item for the deleted file
	public void OnDeleteComplete(CDeleteMsg rDeleteMsg)
	{
		// Builds a row with flag "1" and the URL-encoded parent path in columns 0 and 1, writes
		// the deleted file's fourteen fields from column 2, and posts it. A null message or source
		// file posts nothing.
		if (rDeleteMsg != null)
		{
			CFile fDeleted = rDeleteMsg.GetSourceFile();
			
			if (fDeleted != null)
			{
				String sAbsPath = fDeleted.GetAbsPath();
				
				if (DEBUG_UI_FILE_UPDATES) CDebugLog.INFO(String.format("OnDeleteFile - FilePath: %s\r\n", sAbsPath));

				String[] asFileData = new String[MAX_COL_FILE];
				
				asFileData[0] = "1";
				
				String sParentPath = CString.GetParentPath(sAbsPath, false);
				
				if (DEBUG_UI_FILE_UPDATES) CDebugLog.INFO(String.format("OnUploadFile - File ParentPath: %s\r\n", sParentPath));

				asFileData[1] = CStringURLAttr.URLEncode(sParentPath);

				FillInFileData
				(
					asFileData,
					2,
					fDeleted
				);
				
				CWebPageGridItem rItem = new CWebPageGridItem(asFileData, CWebPageGridItem.TYPE.DELETED);
				PostAddGridItem(rItem);
			}
		}
	}

	// Queue a grid item for the uploaded file
	public void OnUploadComplete(CUploadMsg rUploadMsg)
	{
		// Same row layout as OnDeleteComplete, but flagged "0" and built from the target file.
		if (rUploadMsg != null)
		{
			CFile fTarget = rUploadMsg.GetTargetFile();
			
			if (fTarget != null)
			{
				String sAbsPath = fTarget.GetAbsPath();
				
				if (DEBUG_UI_FILE_UPDATES) CDebugLog.INFO(String.format("OnUploadFile - FilePath: %s\r\n", sAbsPath));

				String[] asFileData = new String[MAX_COL_FILE];
				
				asFileData[0] = "0";
				
				String sParentPath = CString.GetParentPath(sAbsPath, false);
				
				if (DEBUG_UI_FILE_UPDATES) CDebugLog.INFO(String.format("OnUploadFile - File ParentPath: %s\r\n", sParentPath));

				asFileData[1] = CStringURLAttr.URLEncode(sParentPath);

				int nStart = 2;
				FillInFileData
				(
					asFileData,
					nStart,
					fTarget
				);
				// Columns 3 and 4 (nStart+1 and nStart+2) are overwritten so size and modified
				// time come from the source, while name, path and flags stay from the target.
				// Without a source, the target's values remain.
				CFile fSource = rUploadMsg.GetSourceFile();
				if (fSource != null)
				{
					// Size and timestamp come from the source file
					asFileData[nStart + 1] = FillInSize(fSource);
					asFileData[nStart + 2] = FillInTimestamp(fSource);
				}
				
				CWebPageGridItem rItem = new CWebPageGridItem(asFileData, CWebPageGridItem.TYPE.UPLOADED);
				PostAddGridItem(rItem);
			}
		}
	}

	/**
	 * Returns an empty string for a null file, so the column is never left null by this call.
	 */
	private String FillInSize(CFile fFile)
	{
		String sSize = "";
		
		if (fFile != null)
		{
			sSize = Long.toString(fFile.GetSize());
		}
		
		return sSize;
	}
	
	/**
	 * The modified time is divided by 1000 with long division, which truncates, so a value of 1999
	 * ms becomes "1".
	 */
	private String FillInTimestamp(CFile fFile)
	{
		String sTimestamp = "";
		
		if (fFile != null)
		{
			// Convert from ms to sec
			long lTimestamp = fFile.GetTimestampModified() / 1000;
			sTimestamp = Long.toString(lTimestamp);
		}
	
		return sTimestamp;
	}
	
	/**
	 * Writes 14 fields from nFileDataIdx in a fixed order: name, size, timestamp in seconds,
	 * absolute path, directory flag, image flag, drive label, drive flag, drive type, a constant
	 * "0", audio, video, compressed and encrypted. Text fields are URL-encoded and booleans become
	 * "1" or "0". With start 2 in a 16-slot row the fields fill columns 2 to 15 exactly.
	 */
	private void FillInFileData(String[] asFileData, int nFileDataIdx, CFile fFile)
	{
		if (asFileData != null && fFile != null)
		{
			String sData = "";
			final int nMax = (MAX_COL_FILE - 2);
			
			// Requires room for all 14 fields. A start of 3 in a 16-slot array leaves only 13, so
			// nothing is written and only a debug assertion fires.
			if (nMax <= (asFileData.length - nFileDataIdx))
			{
				for (int nIdx = 0; nIdx < nMax && nFileDataIdx < asFileData.length; nIdx++, nFileDataIdx++)
				{
					sData = "";

					switch (nIdx)
					{
						case 0:
							sData = CStringURLAttr.URLEncode(fFile.GetDisplayName());
							break;
						
						case 1:
							sData = FillInSize(fFile);
							break;
							
						case 2:
							sData = FillInTimestamp(fFile);
							break;
							
						case 3:
							sData = CStringURLAttr.URLEncode(fFile.GetAbsPath());
							break;
							
						case 4:
							if (fFile.IsDirectory())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 5:
							if (fFile.IsImage())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 6:
							sData = CStringURLAttr.URLEncode(fFile.GetDriveLabel());
							break;
							
						case 7:
							if (fFile.IsDrive())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 8:
							sData = Integer.toString(fFile.GetDriveType());
							break;
							
						case 9:
							sData = "0";
							break;
							
						case 10:
							if (fFile.IsAudio())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 11:
							if (fFile.IsVideo())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 12:
							if (fFile.IsCompressed())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
							
						case 13:
							if (fFile.IsEncrypted())
							{
								sData = "1";
							}
							else
							{
								sData = "0";
							}
							break;
					}
					// Covers a null from any getter, so each written column holds "" instead of
					// null.
					if (sData == null)
					{
						sData = "";
					}
					asFileData[nFileDataIdx] = sData;
				}
			}
			else
			{
				if (DEBUG) CDebugLog.ASSERT(CWebClientProApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error; Not enough space in the array to contain the file data.");
			}
		}
	}

    /**
     * Base handling runs first for every message, including the synchronous Send calls. Add-item
     * messages hand their grid item to the list and are destroyed here. Acknowledgements release
     * the busy flag through OnRecvPageGridItemsDone.
     */
    public void OnMessage(CAttrMsg rMsg)
    {
    	super.OnMessage(rMsg);
    	
        switch (rMsg.GetMsgID())
        {
        	case IWebClientProConsts.ON_MSG_ADD_GRID_ITEM:
        		if (rMsg instanceof CWebClientProAppletCommMsg)
        		{
        	        CWebClientProAppletCommMsg rCommMsg = (CWebClientProAppletCommMsg)rMsg;
        	        
        	        AddGridItem(rCommMsg.TakeGridItem(), true);
        		}
        		rMsg.Destroy();
        		break;
        		
        	case IWebClientProConsts.ON_MSG_RECV_PAGE_GRID_ITEMS:
        		if (rMsg instanceof CWebClientProAppletCommMsg)
        		{
        			// Web page received the grid items we posted
        	        OnRecvPageGridItemsDone();
        		}
        		break;
        }
    }

	/**
	 * Sends the row through the message queue instead of the list. It reaches the list either when
	 * OnMessage handles it or earlier when a timer tick pulls it with AddPendingGridItems.
	 */
	private void PostAddGridItem(CWebPageGridItem rItem)
	{
		CSpeedTest sp = null;
		if (DEBUG_SPEED)
		{
			sp = new CSpeedTest();
			sp.Start();
		}
		
		CWebClientProAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_ADD_GRID_ITEM, GetApplet(), GetPostBackTo());
		if (rMsg != null)
		{
			rMsg.SetGridItem(rItem);
			
			NewMessage(rMsg);
		}
		
		if (DEBUG_SPEED && sp != null)
		{
			sp.Stop();
			sp.PrintResults(String.format("%s | PostAddGridItem", Thread.currentThread().getName()));
		}
	}

	/**
	 * Synchronized so appends from message handling cannot interleave with the timer's flatten and
	 * removal. Appends go to the tail, which OnRecvPageGridItemsDone relies on, and nothing
	 * happens once Destroy has nulled the list.
	 */
	protected synchronized void AddGridItem(CWebPageGridItem rGridItem, boolean bProcessQueue)
	{
		CSpeedTest sp = null;
		if (DEBUG_SPEED)
		{
			sp = new CSpeedTest();
			sp.Start();
		}

		if (m_arGridItems != null)
		{
			m_arGridItems.add(rGridItem);
		}
		
		if (DEBUG_SPEED && sp != null)
		{
			sp.Stop();
			sp.PrintResults(String.format("%s | AddGridItem | GridItemSize: %d", Thread.currentThread().getName(), m_arGridItems.size()));
		}	
	}

	/**
	 * Pulls every queued ON_MSG_ADD_GRID_ITEM message out of the async queue, moves its item into
	 * the list and destroys the message, so rows still waiting in the queue join the current
	 * batch. OnProcessGridItemQueue calls it while holding the object lock, which the nested
	 * synchronized AddGridItem re-enters.
	 */
	@SuppressWarnings("rawtypes")
	protected void AddPendingGridItems()
	{
		if (m_AsynchMsgQueue != null)
		{
			CSpeedTest sp = null;
			if (DEBUG_SPEED)
			{
				sp = new CSpeedTest();
				sp.Start();
			}
			
			LinkedList aPulledMsgs = m_AsynchMsgQueue.PullMessages(IWebClientProConsts.ON_MSG_ADD_GRID_ITEM);
			int nPulledMsgs = aPulledMsgs.size();
			
			Iterator itr = aPulledMsgs.iterator();
			while (itr.hasNext())
			{
				Object rNextObj = itr.next();
				
				if (rNextObj != null && rNextObj instanceof CWebClientProAppletCommMsg)
				{
					CWebClientProAppletCommMsg rCommMsg = (CWebClientProAppletCommMsg)rNextObj;

					AddGridItem(rCommMsg.TakeGridItem(), false);
					rCommMsg.Destroy();
					rCommMsg = null;
					
					itr.remove();
				}
			}
			itr = null;
			aPulledMsgs.clear();
			aPulledMsgs = null;
			
			if (DEBUG_SPEED && sp != null)
			{
				sp.Stop();
				sp.PrintResults(String.format("%s | AddPendingGridItems: %d", Thread.currentThread().getName(), nPulledMsgs));
			}
		}
	}
}
