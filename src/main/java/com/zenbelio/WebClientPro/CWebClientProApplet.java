/*
 * Bridges a web page's script and the desktop transfer app for an applet that runs inside that
 * page. Page-facing methods mostly run inside AccessController.doPrivileged and forward each
 * request to the CWebClientProApp singleton as a posted message. Going the other way, updates for
 * buttons, the wait cursor, the opaque layer and completions go through the communication thread,
 * but only once the page has confirmed start-up. Start-up parameters are gathered from fixed
 * switches plus the WEB_PAGE_ITEMS keys, and each is turned into a "key,value" argument for the
 * app. Small pieces of state are kept here for the app to read back: the working directory, the
 * hidden and working flags, and two nesting counters.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.log.CDebugLog;
import com.zenbelio.messages.CDeleteMsg;
import com.zenbelio.messages.CFetchCurWorkingDirMsg;
import com.zenbelio.messages.CUpdateDynamicBtns;
import com.zenbelio.messages.CUpdateTransferBtns;
import com.zenbelio.messages.CUploadMsg;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CLocalFileSystem;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.applet.CRhinoApplet;
import com.zenbelio.ui.applet.CRhinoAppletApp;
import com.zenbelio.ui.applet.CRhinoAppletCommThread;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JOptionPane;

public class CWebClientProApplet extends CRhinoApplet
{
	public CWebClientProApplet()
	{
		super();
	}
	
	static
	{
		if (DEBUG)
		{
			
		}
	}
	
	/**
	 * When true, OnAppletGridItemDone prints entry and exit trace lines to standard output.
	 */
	public static boolean DEBUG_PROCESS_GRID_ITEMS = false;
	
	/**
	 * Maps each page parameter name (the key) to the name of a page script function (the value),
	 * which starts with a built-in default.
	 */
	public enum WEB_PAGE_ITEMS
	{
		APPLET_ID("appletid", "MultiTransferAppletID"),
		ON_INIT("oninitfunc", "OnInit"),
		ON_SHOW_OPAQUE_LAYER("onshowopaquelayer", "OnShowOpaqueLayer"),
		ON_HIDE_OPAQUE_LAYER("onhideopaquelayer", "OnHideOpaqueLayer"),
		ON_UPDATE_TRANSFER_BTNS("onupdatetransferbtns", "OnUpdateTransferBtns"),
		ON_UPDATE_START_BTN_TEXT("onupdatestartbtntext", "OnUpdateStartBtnText"),
		ON_ALL_DONE_IN_CUR_DIR("onalldoneincurdir", "OnAllDoneInCurDir"),
		ON_CANT_ACCESS_FILE_SYS("oncantaccessfilesys", "OnCantAccessFileSys"),
		ON_ACTIVATE_BROWSER("onactivatebrowser", "OnActivateBrowser"),
		ON_SHOW_WAIT_CURSOR("onshowwaitcursor", "OnShowWaitCursor"),
		ON_HIDE_WAIT_CURSOR("onhidewaitcursor", "OnHideWaitCursor"),
		ON_PROCESS_GRID_ITEMS("onprocessgriditems", "OnProcessGridItems");
		
		WEB_PAGE_ITEMS(String sKey, String sValue)
		{
			m_sKey   = sKey;
			m_sValue = sValue;
		}
		
		public final String GetKey()
		{
			return m_sKey;
		}
		
		public final String GetValue()
		{
			return m_sValue;
		}
		
		/**
		 * Enum constants are shared by the whole JVM, so a value set here is seen by every applet
		 * instance loaded by the same class loader.
		 */
		public void SetValue(String sValue)
		{
			m_sValue = sValue;
		}
		
		private String m_sKey   = null;
		private String m_sValue = null;
	}

	/**
	 * Set from the return of the communication thread's SendOnInit; every Call*, Post* and
	 * completion forward below is dropped while it is false.
	 */
	private boolean m_bInitializedOnPage = false;
	/**
	 * Nesting depth of opaque-layer requests; only the move from 0 to 1 shows the layer, and only
	 * the return to 0 hides it.
	 */
	private int     m_nOpaqueCounter     = 0;
	
	/**
	 * Returns the fixed switches followed by every WEB_PAGE_ITEMS key, with a single null at the
	 * very end of the array.
	 */
	protected String[] GetExpectedStartupParameters()
	{
		String[] asParms = new String[] {
			"-debug",
			"-FutureFeatures",
			"-hh",
			"-sp",
			"-hp",
			"-esi",
			"-li",
			"-hl",
			"-is",
			"-ila",
			"-hbu",
			null
		};
		
		// If the enum had no constants, the fixed list would be returned as it is, null terminator
		// included.
		String[] asKeys = asParms;
		
		WEB_PAGE_ITEMS[] aItems = WEB_PAGE_ITEMS.values();
		
		if (aItems != null)
		{
			if (aItems.length > 0)
			{
				// The new length is 12 + 12 = 24, one slot more than the 23 strings it will hold.
				asKeys = new String[asParms.length + aItems.length];
				
				System.arraycopy(asParms, 0, asKeys, 0, asParms.length);
				
				for (int nIdx = 0; nIdx < aItems.length; nIdx++)
				{
					WEB_PAGE_ITEMS rNext = aItems[nIdx];
					
					if (rNext != null)
					{
						// Writing from asParms.length - 1 overwrites the copied null terminator:
						// with 12 fixed entries, "appletid" lands at index 11 and the last key at
						// index 22, which leaves index 23 null as the new terminator.
						asKeys[asParms.length - 1 + nIdx] = rNext.GetKey();
					}
				}
			}
		}
		
		return asKeys;
	}
	
	/**
	 * Lets the superclass handle the parameter first, then, if the key names a WEB_PAGE_ITEMS
	 * entry, replaces that entry's default function name with the page's value; the first match
	 * ends the search.
	 */
	protected void InitParameter(String sKey, String sVal)
	{
		super.InitParameter(sKey, sVal);
		
		if (sKey != null && !sKey.isEmpty())
		{
			WEB_PAGE_ITEMS[] aItems = WEB_PAGE_ITEMS.values();
			
			if (aItems != null && aItems.length > 0)
			{
				for (int nIdx = 0; nIdx < aItems.length; nIdx++)
				{
					WEB_PAGE_ITEMS rNext = aItems[nIdx];
					
					if (rNext != null)
					{
						String sItemKey = rNext.GetKey();
						
						if (sItemKey != null && !sItemKey.isEmpty() && sItemKey.equals(sKey))
						{
							rNext.SetValue(sVal);
							
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The order matters: the file system probe may already report failure to the page, and
	 * SendOnInit must run before any gated call can reach the page.
	 */
	public void OnAppletStart()
	{
		super.OnAppletStart();

		CheckFileSysAccess();
		
		SendOnInit();
		
		if (CWebClientProApp.GET_APP() != null)
		{
			// Message code 4004 goes to the app's worker queue only when the app exists; otherwise
			// nothing is sent.
			CWorkerThreadMsg rAttrMsg = new CWorkerThreadMsg(4004);
			
			CWebClientProApp.GET_APP().NewMessage(rAttrMsg);
		}
		
		CheckRepaintTableHeader();
	}
	
	/**
	 * Only for Internet Explorer, and only when both the app and its main window exist, does this
	 * post a repaint of the tree table header.
	 */
	protected void CheckRepaintTableHeader()
	{
		if (IsInternetExplorerBrowser())
		{
			if (CWebClientProApp.GET_APP() != null && CWebClientProApp.GET_APP().GetMainWnd() != null)
			{
				CWebClientProApp.GET_APP().GetMainWnd().PostRepaintTreeTableHeader();
			}
		}
	}
	
	/**
	 * Tests real access by creating a file in the temp folder; access counts as granted only if
	 * the file is created and then exists.
	 */
	protected void CheckFileSysAccess()
	{
		boolean bCanAccessFileSystem = false;
		
		try
		{
			String sTempDir = System.getProperty("java.io.tmpdir");
			
			File fTempFolder = new File(sTempDir);
			
			if (fTempFolder != null && fTempFolder.exists() == true)
			{
				File fTemp = null;
				
				try
				{
					// createTempFile uses the default temp directory, the same one named by
					// java.io.tmpdir above.
					fTemp = File.createTempFile("Temp", ".txt");
				}
				catch (IOException ioe)
				{
					if (DEBUG)
					{
						ioe.printStackTrace();
					}
				}
				
				if (fTemp != null && fTemp.exists() == true)
				{
					fTempFolder = fTemp.getParentFile();
					
					bCanAccessFileSystem = true;
					
					// The probe file is deleted at once; deleteOnExit remains as a fallback if
					// that delete does not succeed.
					fTemp.deleteOnExit();
					fTemp.delete();
				}
			}
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
		
		if (bCanAccessFileSystem == false)
		{
			SendCantAccessFileSys();
		}
	}
	
	private void SendOnInit()
	{
		if (GetCommunicationThread() != null)
		{
			// A false return keeps the applet silent toward the page for the rest of its life,
			// because nothing else sets this flag.
			m_bInitializedOnPage = GetCommunicationThread().SendOnInit();
		}
	}
	
	private void SendCantAccessFileSys()
	{
		if (GetCommunicationThread() != null)
		{
			GetCommunicationThread().SendCantAccessFileSys();
		}
	}

	/**
	 * Button flags come from CUpdateDynamicBtns.MakeBtnStateFlagArray and are posted unchanged.
	 */
	private void CallUpdateDynamicBtns(String[] asBtnFlags)
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostUpdateDynamicBtns(asBtnFlags);
		}
	}
	
	private void CallUpdateStartBtnText(String sStartBtnText, String sRestartBtnText)
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostUpdateStartBtnText(sStartBtnText, sRestartBtnText);
		}
	}
	
	/**
	 * The language and country code is passed through unchanged; without an app the call has no
	 * effect, apart from a debug assertion.
	 */
	public void InitLocale(String sLanguageCountryCode)
	{
		if (CWebClientProApp.GET_APP() != null)
		{
			CWebClientProApp.GET_APP().PostInitLocale(sLanguageCountryCode);
		}
		else if (DEBUG)
		{
			CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
		}
	}
	
	/**
	 * Builds one "key,value" argument for each non-null key, reading the value with GetParam; the
	 * trailing null key leaves a null slot in asArgs at the same index.
	 */
	protected CRhinoAppletApp CreateApp()
	{
		String[] asKeys = GetExpectedStartupParameters();
		
		String[] asArgs = new String[asKeys.length];
		
		for (int nIdx = 0; nIdx < asKeys.length; nIdx++)
		{
			String sKey = asKeys[nIdx];
			
			if (sKey != null && !sKey.isEmpty())
			{
				// For example, key "-debug" with page value "1" becomes "-debug,1"; if GetParam
				// returns null, String.format writes "-debug,null".
				asArgs[nIdx] = String.format("%s,%s", sKey, GetParam(sKey));
			}
		}

		return new CWebClientProApp(asArgs, this);
	}

	/**
	 * doPrivileged runs the body with this class's own permissions, so the page script frames on
	 * the call stack do not restrict the work it posts.
	 */
	public void OnAppletDownload(final String sAbsSourcePathsArray)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				// The paths arrive as one string and are posted unchanged; a null string or a
				// missing app posts nothing.
				if (CWebClientProApp.GET_APP() != null && sAbsSourcePathsArray != null)
				{
					CWebClientProApp.GET_APP().PostDownloadItems(sAbsSourcePathsArray);
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletUpload(final String sAbsTargetDir)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				// Unlike download and delete, an empty target directory is also rejected here.
				if (CWebClientProApp.GET_APP() != null && sAbsTargetDir != null && sAbsTargetDir.isEmpty() == false)
				{
					CWebClientProApp.GET_APP().PostUploadItems(sAbsTargetDir);
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletDelete(final String sAbsSourcePathsArray)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				// The same rules as download: a non-null string is required and is forwarded
				// unchanged.
				if (CWebClientProApp.GET_APP() != null && sAbsSourcePathsArray != null)
				{
					CWebClientProApp.GET_APP().PostDeleteItems(sAbsSourcePathsArray);
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	/**
	 * This call and OnShowLocale are not wrapped in doPrivileged; each one only posts a request to
	 * the app.
	 */
	public void OnShowConnectionInfo()
	{
		if (CWebClientProApp.GET_APP() != null)
		{
			CWebClientProApp.GET_APP().PostShowConnectionInfo();
		}
		else if (CWebClientProApplet.DEBUG)
		{
			CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
		}
	}
	
	public void OnShowLocale()
	{
		if (CWebClientProApp.GET_APP() != null)
		{
			CWebClientProApp.GET_APP().PostShowLocale();
		}
		else if (CWebClientProApplet.DEBUG)
		{
			CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
		}
	}

	/**
	 * This and each of the following OnAppletTransfer methods, through
	 * OnAppletTransferRemoveStopped, post one transfer command to the app under doPrivileged, and
	 * do nothing but a debug assertion when the app is missing.
	 */
	public void OnAppletTransferShowInFolder()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferShowInFolder();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferOpenFile()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferOpenFile();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferStopAfter()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferStopAfter();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
		
	public void OnAppletTransferSkip()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferSkip();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferPause()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferPause();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferResume()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferResume();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}

	/**
	 * Start and restart are separate commands, matching the two button captions sent by
	 * CallUpdateStartBtnText.
	 */
	public void OnAppletTransferStart()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferStart();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferRestart()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRestart();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	public void OnAppletTransferCancel()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferCancel();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}
	
	/**
	 * The Remove variants up to OnAppletTransferRemoveStopped each post their own message; none of
	 * them takes an argument.
	 */
	public void OnAppletTransferRemove()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemove();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemoveAll()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveAll();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemoveCompleted()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveCompleted();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemoveCancelled()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveCancelled();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemoveSkipped()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveSkipped();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemovePaused()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemovePaused();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletTransferRemoveWaiting()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveWaiting();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}

	public void OnAppletTransferRemoveStopped()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferRemoveStopped();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}

	/**
	 * The options dialog uses the same privileged posting pattern as the transfer commands.
	 */
	public void OnAppletShowOptionsDlg()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnShowOptionsDlg();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		}); 
	}
	
	public void OnAppletShowAboutDlg()
	{
		// The debug message box is modal, so the request is not posted until the box has been
		// dismissed.
		if (CRhinoApp.DEBUG_ICED_TEA)
		{
			JOptionPane.showMessageDialog(null, "OnAppletShowAboutDlg");
		}
		
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnShowAboutDlg();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}
				
				return null;
			}
		});
	}

	/**
	 * Button flags are sent whenever the message asks for it; start and restart captions are sent
	 * only for the CUpdateTransferBtns subclass when it also asks for its text.
	 */
	protected void OnUpdateDynamicBtns(CUpdateDynamicBtns rBtnMsg)
	{
		if (rBtnMsg != null)
		{
			if (rBtnMsg.GetDispatchBtns() == true)
			{
				CallUpdateDynamicBtns(rBtnMsg.MakeBtnStateFlagArray());
			}
			
			if (rBtnMsg instanceof CUpdateTransferBtns)
			{
				CUpdateTransferBtns rTransferUpdateMsg = (CUpdateTransferBtns)rBtnMsg;
				
				if (rBtnMsg.GetDispatchText() == true)
				{
					CallUpdateStartBtnText(rTransferUpdateMsg.GetStartBtnDesc(), rTransferUpdateMsg.GetRestartBtnDesc());
				}
				
			}
		}
	}
	
	/**
	 * Nesting depth of wait-cursor requests; the page is told only when the depth moves between 0
	 * and 1.
	 */
	private int m_nShowWaitCursor = 0;
	
	private void CallShowWaitCursor()
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostShowWaitCursor();
		}
	}
	
	private void CallHideWaitCursor()
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostHideWaitCursor();
		}
	}
	
	/**
	 * For example, show, show, hide, hide posts one show (depth 1) and one hide (depth back to 0);
	 * the inner pair changes the count only.
	 */
	protected void OnShowWaitCursor()
	{
		if (DEBUG)
		{
			System.out.println("OnShowWaitCursor -->");
		}

		m_nShowWaitCursor++;

		if (m_nShowWaitCursor == 1)
		{
			CallShowWaitCursor();
		}
		
		if (DEBUG)
		{
			System.out.println("OnShowWaitCursor <--");
		}
	}

	protected void OnHideWaitCursor()
	{
		if (DEBUG)
		{
			System.out.println("OnHideWaitCursor -->");
		}
		
		// The count never drops below zero; an extra hide still reaches the check below with 0 and
		// posts another hide.
		if (m_nShowWaitCursor > 0)
		{
			m_nShowWaitCursor--;
		}
		else if (DEBUG)
		{
			CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error; investigate the invalid counter!");
		}
		
		if (m_nShowWaitCursor == 0)
		{
			CallHideWaitCursor();
		}
		
		if (DEBUG)
		{
			System.out.println("OnHideWaitCursor <--");
		}
	}
	
	private void CallShowOpaqueLayer()
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostShowOpaqueLayer();
		}
	}
	
	private void CallHideOpaqueLayer()
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().PostHideOpaqueLayer();
		}
	}
	
	protected void OnShowOpaqueLayer()
	{
		if (DEBUG)
		{
			System.out.println("OnShowOpaqueLayer -->");
		}
		
		m_nOpaqueCounter++;
		
		if (m_nOpaqueCounter == 1)
		{
			CallShowOpaqueLayer();
		}
		
		if (DEBUG)
		{
			System.out.println("OnShowOpaqueLayer <--");
		}
	}
	
	protected void OnHideOpaqueLayer()
	{
		if (DEBUG)
		{
			System.out.println("OnHideOpaqueLayer -->");
		}
		
		// This count has no floor, so each hide must match an earlier show for the layer to appear
		// and vanish on the intended calls.
		m_nOpaqueCounter--;
		
		if (m_nOpaqueCounter == 0)
		{
			CallHideOpaqueLayer();
		}
		
		if (DEBUG)
		{
			System.out.println("OnHideOpaqueLayer <--");		
		}
	}

	/**
	 * Like the other forwards, this is sent only after the page confirmed start-up.
	 */
	private void SendAllDoneInCurDir()
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().SendAllDoneInCurDir();
		}
	}
	
	public void OnAllDoneInCurDir()
	{
		SendAllDoneInCurDir();
	}

	// Note: We receive the string we're going to use as URL encoded
	public void OnAppletSetWorkingDir(final String sURLEncodedCurWorkingDir)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (sURLEncodedCurWorkingDir != null)
				{
					SetWorkingDir(CString.URLDecode(sURLEncodedCurWorkingDir));
				}
				
				return null;
			}
		}); 
	}

	/**
	 * Holds the decoded directory last set by the page, null until the first call;
	 * OnFetchCurWorkingDir copies it into messages.
	 */
	private String m_sCurWorkingDir = null;

	private void SetWorkingDir(String sWorkingDir)
	{
		m_sCurWorkingDir = sWorkingDir;
	}

	public String GetWorkingDir()
	{
		return m_sCurWorkingDir;
	}

	/**
	 * Set by OnAppletIsHidden and cleared by OnAppletIsVisible; it is read by IsAppletHidden.
	 */
	private boolean m_bAppletIsHidden = false;
	
	public boolean IsAppletHidden()
	{
		return m_bAppletIsHidden;
	}

	/**
	 * The container size is posted for centering only on the change from visible to hidden, but
	 * the dialog queue is processed on every call, including repeats.
	 */
	public void OnAppletIsHidden(final int nContainerWidth, final int nContainerHeight)
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (m_bAppletIsHidden == false)
				{
					if (CRhinoApp.GET_RHINO_APP() != null)
					{
						CRhinoApp.GET_RHINO_APP().PostOnUpdateCenterPoint(nContainerWidth, nContainerHeight);
					}
				}
				
				m_bAppletIsHidden = true;
				
				if (CRhinoApp.GET_RHINO_APP() != null)
				{
					CRhinoApp.GET_RHINO_APP().PostProcessDlgQueue();
				}
				
				return null;
			}
		}); 
	}
	
	/**
	 * On becoming visible, Internet Explorer also receives the table header repaint.
	 */
	public void OnAppletIsVisible()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				m_bAppletIsHidden = false;
				
				CheckRepaintTableHeader();
				
				return null;
			}
		}); 
	}
	
	/**
	 * Tells the communication thread that the page has finished a grid item; nothing is posted
	 * before start-up is confirmed.
	 */
	public void OnAppletGridItemDone()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApplet.DEBUG_PROCESS_GRID_ITEMS)
				{
					System.out.println("OnAppletGridItemDone -->");
				}

				if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
				{
					GetCommunicationThread().PostOnRecvPageGridItemsDone();
				}
				
				if (CWebClientProApplet.DEBUG_PROCESS_GRID_ITEMS)
				{
					System.out.println("OnAppletGridItemDone <--");
				}
				
				return null;
			}
		}); 
	}

	/**
	 * Starts from the superclass value; a Macintosh browser host, or a Mac or NIX local file
	 * system, turns it off, a Windows file system turns it on, and otherwise the inherited value
	 * stays.
	 */
	public boolean GetSupportsFileExplorerDragDrop()
	{
		boolean bSupportsFileExplorerDragDrop = super.GetSupportsFileExplorerDragDrop();

		if (IsMacintoshOS() == true)
		{
			bSupportsFileExplorerDragDrop = false;
		}
		else if (CLocalFileSystem.GetLocalFileSystem() != null)
		{
			if (CLocalFileSystem.GetLocalFileSystem().IsMac() == true ||
				CLocalFileSystem.GetLocalFileSystem().IsNIX() == true)
			{
				bSupportsFileExplorerDragDrop = false;
			}
			else if (CLocalFileSystem.GetLocalFileSystem().IsWindows() == true)
			{
				bSupportsFileExplorerDragDrop = true;
			}
		}

		return bSupportsFileExplorerDragDrop;
	}
	
	/**
	 * Every branch that is checked yields false, so the inherited value survives only when there
	 * is no local file system or none of its three OS checks match.
	 */
	public boolean AllowDragDropStringFlavors()
	{
		boolean bAllowDragDropStringFlavors = super.AllowDragDropStringFlavors();

		if (IsMacintoshOS() == true)
		{
			bAllowDragDropStringFlavors = false;
		}
		else if (CLocalFileSystem.GetLocalFileSystem() != null)
		{
			if (CLocalFileSystem.GetLocalFileSystem().IsMac() == true ||
				CLocalFileSystem.GetLocalFileSystem().IsNIX() == true)
			{
				bAllowDragDropStringFlavors = false;
			}
			else if (CLocalFileSystem.GetLocalFileSystem().IsWindows() == true)
			{
				bAllowDragDropStringFlavors = false;
			}
		}

		return bAllowDragDropStringFlavors;
	}

	/**
	 * Fills the request message in place with the current working directory, which may be null; a
	 * null message is ignored.
	 */
	public void OnFetchCurWorkingDir(CFetchCurWorkingDirMsg rFetchCurWorkingDirMsg)
	{
		if (rFetchCurWorkingDirMsg != null)
		{
			rFetchCurWorkingDirMsg.SetCurWorkingDir(GetWorkingDir());
		}
	}

	/**
	 * Written by SetAppletIsWorking, and reported to the page as 1 or 0 through OnAppletIsWorking.
	 */
	private boolean m_bAppletIsWorking = false;
	
	public void SetAppletIsWorking(boolean bIsAppletWorking)
	{
		m_bAppletIsWorking = bIsAppletWorking;

		if (CRhinoApp.DEBUG_TRANSFERS_IN_PROGRESS)
		{
			CDebugLog.INFO("Applet Is Working: " + Boolean.toString(m_bAppletIsWorking));
		}
	}

	public boolean GetAppletIsWorking()
	{
		return m_bAppletIsWorking;
	}

	/**
	 * Returns an int rather than a boolean: 1 while working and 0 otherwise; 0 is also the
	 * fallback if the privileged block yields anything other than an Integer.
	 */
	public int OnAppletIsWorking()
	{
		Object rIsWorking = AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				int nIsWorking = 0;
				
				if (GetAppletIsWorking() == true)
				{
					nIsWorking = 1;
				}

				// Autoboxed to an Integer, which the instanceof check below expects.
				return nIsWorking;
			}
		}); 
		
		int nRetIsWorking = 0;
		
		if (rIsWorking != null && rIsWorking instanceof Integer)
		{
			nRetIsWorking = (Integer)rIsWorking;
		}
		
		return nRetIsWorking;
	}
	
	/**
	 * GetCommunicationThread below casts to CWebClientProAppletCommThread, so this factory must
	 * keep creating that type.
	 */
	protected CRhinoAppletCommThread CreateCommunicationThread()
	{
		return new CWebClientProAppletCommThread(this, CRhinoApp.GET_RHINO_APP());
	}
	
	protected CWebClientProAppletCommThread GetCommunicationThread()
	{
		return (CWebClientProAppletCommThread)super.GetCommunicationThread();
	}

	/**
	 * The completed message is dropped if start-up was not confirmed or no communication thread
	 * exists.
	 */
	public void OnDeleteComplete(CDeleteMsg rDeleteMsg)
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().OnDeleteComplete(rDeleteMsg);
		}
	}

	/**
	 * The same rule as OnDeleteComplete, applied to upload completions.
	 */
	public void OnUploadComplete(CUploadMsg rUploadMsg)
	{
		if (m_bInitializedOnPage == true && GetCommunicationThread() != null)
		{
			GetCommunicationThread().OnUploadComplete(rUploadMsg);
		}
	}
	
	public void start()
	{
		super.start();
	}
	
	/**
	 * Maps the page's cancel request onto the app's cancel-all transfer command.
	 */
	public void OnAppletCancelActiveOperations()
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				if (CWebClientProApp.GET_APP() != null)
				{
					CWebClientProApp.GET_APP().PostOnTransferCancelAll();
				}
				else if (CRhinoApplet.DEBUG)
				{
					CDebugLog.ASSERT(CWebClientProApplet.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args.");
				}

				return null;
			}
		});	
	}
}
