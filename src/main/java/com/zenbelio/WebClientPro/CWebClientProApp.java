/*
 * Application object for the web client. It plugs product-specific parts into the CRhinoAppletApp
 * framework: the action factory, the main window, the look and feel, the URL factory and
 * connection, the string table, the image cache, the help path and the version numbers. It also
 * passes messages to and from the hosting applet. The public Post* methods only wrap an ID or
 * their arguments in a message and hand it to NewMessage. OnMessage later forwards some messages
 * to the applet before the framework's own handling and others after it. A group of storage
 * methods finds folders from the older local layout, copies their contents to the new locations
 * and deletes them once only cache folders remain. main builds a standalone Swing frame that hosts
 * the main window, with buttons that drive uploads, downloads, deletes and the confirmation
 * dialogs directly.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.attrs.CContainerAttr;
import com.zenbelio.attrs.CIntAttr;
import com.zenbelio.attrs.CStringURLAttr;
import com.zenbelio.dialogs.CConfirmDeleteDlg;
import com.zenbelio.dialogs.CConfirmDlg;
import com.zenbelio.dialogs.CConfirmErrorDlg;
import com.zenbelio.dialogs.CConfirmMultiDeleteDlg;
import com.zenbelio.dialogs.CConfirmOverwriteDlg;
import com.zenbelio.files.CFile;
import com.zenbelio.files.CLocalFile;
import com.zenbelio.images.CCachedImageIcon;
import com.zenbelio.log.CDebugLog;
import com.zenbelio.messages.CAddDeleteItemsMsg;
import com.zenbelio.messages.CAddDownloadItemsMsg;
import com.zenbelio.messages.CAddUploadItemsMsg;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CConnectionInfoMsg;
import com.zenbelio.messages.CDeleteMsg;
import com.zenbelio.messages.CFetchCurWorkingDirMsg;
import com.zenbelio.messages.CRightClickMsg;
import com.zenbelio.messages.CSUMsg;
import com.zenbelio.messages.CSUSourceMsg;
import com.zenbelio.messages.CUIMessage;
import com.zenbelio.messages.CUpdateDynamicBtns;
import com.zenbelio.messages.CUploadMsg;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.net.HTTP.SU.CSUURLFactory;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CLocalFileSystem;
import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.CActionFactory;
import com.zenbelio.ui.CLookAndFeel;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.applet.CRhinoApplet;
import com.zenbelio.ui.applet.CRhinoAppletApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class CWebClientProApp extends CRhinoAppletApp implements ActionListener
{
	/**
	 * When true, the Add Upload Files button in main skips the file chooser and uploads from a
	 * fixed folder. Add Download Files then calls the two-argument DownloadItems instead of the
	 * form that takes a fixed local target.
	 */
	public static boolean					DEBUG_TEST_XFER_FILE_CHOOSERS=true;
	
	/**
	 * Passed to the framework as the application name and also used as a folder segment in
	 * GetRemoteStoragePathImages, so changing it moves the non-common remote image folder.
	 */
	public static String					APP_NAME="Web Client Pro";
	
	/**
	 * A character class that matches a literal dot. A bare "." passed to String.split would match
	 * every character, and "15.3".split(".") would return an empty array.
	 */
	private static final String				VERSION_REGEX="[.]";
	/**
	 * InitVersionNumbers splits this into up to four numeric parts. FF_VERSION replaces it when
	 * CAttr.FUTURE_FEATURES is set.
	 */
	private static final String				VERSION="15.3.0.1356";
	private static final String				FF_VERSION="15.9.9.9";
	
	/**
	 * Returned by GetArchiveFileName as the name of the application's properties archive.
	 */
	public static final String				FILE_NAME_APP_ARCHIVE="App.properties";
	
	//
	// Folder names used by the old local storage layout.
	//
	
	public static final String				OLD_FOLDER_NAME_IMAGE_CACHE_FOR_FILE_TYPES="File Types";
	/**
	 * Appended to the old root by GetLocalStoragePathApp_Old to form the old per-application
	 * folder.
	 */
	public static final String				OLD_FOLDER_APP_NAME="Web Client Pro";
	/**
	 * A child folder whose absolute path contains this text does not stop
	 * DeleteOldLocalStoragePathRoot from deleting the old root.
	 */
	public static final String				OLD_THUMB_CACHE_ROOT_DIR="Thumbs";

	
	
	/**
	 * Passes the fixed application name to the framework. rApplet may be null, which is how main
	 * constructs the app when there is no hosting applet.
	 */
	public CWebClientProApp(String[] asArguments, CRhinoApplet rApplet)
	{
		super(APP_NAME, asArguments, rApplet);
	}
	
	/**
	 * Looks up the global attribute registered under ID 1 and returns it only when it is an
	 * instance of this class. Otherwise it returns null and prints a notice when DEBUG is set.
	 */
	public static CWebClientProApp	GET_APP()
	{
		CAttr			rAttr=FindGlobalAttr(1L);
		CWebClientProApp	rApp=null;
		
		if((rAttr != null) && (rAttr instanceof CWebClientProApp))
		{
			rApp=(CWebClientProApp)rAttr;
		}
		
		if(rApp == null)
		{
			if(DEBUG)
			{
				System.out.println("CRhinoApplet.GET_RHINO_APPLET_APP is null");
			}
		}
		
		return(rApp);
	}
	
	protected CActionFactory CreateActionFactory()
	{
		return(new CWebClientProActionFactory());
	}

	/**
	 * Wraps a new CWebClientProMainWnd in a container attribute, so the framework's main window is
	 * this product's window type.
	 */
	protected CContainerAttr CreateMainWndAttr()
	{
		CContainerAttr		rRet=new CContainerAttr();
		
		rRet.SetContainer(new CWebClientProMainWnd());
		
		return(rRet);
	}
	
	/**
	 * The cast relies on the main window being the CWebClientProMainWnd supplied by
	 * CreateMainWndAttr. Any other type would throw ClassCastException here.
	 */
	@Override
	public CWebClientProMainWnd GetMainWnd()
	{
		return((CWebClientProMainWnd)super.GetMainWnd());
	}

	
	/**
	 * Expects a "language,country" pair such as "en,US". It splits on the comma, takes "en" and
	 * "US" as the first two parts, and posts them in a CConnectionInfoMsg. Null or empty input
	 * posts nothing.
	 */
	public void PostInitLocale(String sLanguageCountryCode)
	{
		if((sLanguageCountryCode != null) && !sLanguageCountryCode.isEmpty())
		{
			String[] 	asTemp=sLanguageCountryCode.split(",");
			String		sLanguageCode=asTemp[0];
			String		sCountryCode=asTemp[1];
			
			CConnectionInfoMsg		rMsg=new CConnectionInfoMsg(sLanguageCode, sCountryCode);
			
			if(rMsg != null)
			{
				NewMessage(rMsg);
			}
		}
	}
	
	protected String GetArchiveFileName()
	{
		return(FILE_NAME_APP_ARCHIVE);
	}
	
	/**
	 * Loads the framework's strings first, then this product's string table for the same language
	 * and country.
	 */
	@Override
	protected void InitStrings(String sLanguageCode, String sCountryCode)
	{
		super.InitStrings(sLanguageCode, sCountryCode);
		
		CString.InitStringTable("com/zenbelio/WebClientPro/strings/Strings", sLanguageCode, sCountryCode);
	}

	/**
	 * Runs after the framework's creation steps, then posts the current language and country codes
	 * in the same kind of CConnectionInfoMsg that PostInitLocale builds from an explicit pair.
	 */
	@Override
	protected void OnCreate()
	{
		super.OnCreate();
		
		NewMessage(new CConnectionInfoMsg(GetLanguageCode(), GetCountryCode()));
	}

	@Override
	protected void OnInitialUpdate()
	{
		super.OnInitialUpdate();

	}

	/**
	 * Starts from the platform default look and feel and switches to the cross-platform one
	 * whenever the local file system reports a non-Windows OS. The long value 2 is passed to the
	 * constructor unchanged.
	 */
	@Override
	protected CWebClientProLookAndFeel CreateLookAndFeel()
	{
		String	sDefClassName=CLookAndFeel.GetDefaultLookAndFeelClassName();
		
		if(!CLocalFileSystem.GetLocalFileSystem().IsWindows())
		{
			sDefClassName=CLookAndFeel.GetCrossPlatformClassName();
		}
		
		return(new CWebClientProLookAndFeel(2L, sDefClassName));
	}
	
	/**
	 * Always returns false, so this method never asks for a logout confirmation.
	 */
	public boolean GetShowConfirmLogout()
	{
		return(false);
	}
	
	/**
	 * Each PostOnTransfer* method below builds a CWorkerThreadMsg that carries only its own
	 * numeric ID and hands it to NewMessage. Whatever that ID triggers is handled where the
	 * message is received, not here.
	 */
	public void PostOnTransferShowInFolder()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3500);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferOpenFile()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3501);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferStopAfter()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3502);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferSkip()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3503);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferPause()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3504);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}

	public void PostOnTransferResume()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3505);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferStart()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3506);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}

	public void PostOnTransferRestart()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3507);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}

	public void PostOnTransferCancel()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3508);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	/**
	 * Uses ID 3521, outside the 3500 to 3509 run used by the single-transfer commands above.
	 */
	public void PostOnTransferCancelAll()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3521);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemove()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3509);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	/**
	 * Uses ID 3517, while the state-specific Remove* posts below use 3511 to 3516.
	 */
	public void PostOnTransferRemoveAll()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3517);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemoveCompleted()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3511);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemoveCancelled()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3512);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemoveSkipped()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3513);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemovePaused()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3514);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemoveWaiting()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3515);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnTransferRemoveStopped()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(3516);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	/**
	 * Follows the same pattern as the transfer posts, with ID 2024. PostOnShowAboutDlg uses 2144.
	 */
	public void PostOnShowOptionsDlg()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(2024);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	public void PostOnShowAboutDlg()
	{
		CWorkerThreadMsg	rMsg=new CWorkerThreadMsg(2144);
		
		if(rMsg != null)
		{
			NewMessage(rMsg);
		}
	}
	
	/**
	 * The argument is a single string holding the source paths and is passed through unchanged.
	 * The applet's working directory goes along as the source root when an applet is attached, and
	 * null otherwise. Null or empty input posts nothing and only asserts when DEBUG is set.
	 */
	public void PostDownloadItems(String sAbsSourcePathsArray)
	{
		if((sAbsSourcePathsArray != null) && !sAbsSourcePathsArray.isEmpty())
		{
			String		sWorkingDir=null;
			
			if(GetApplet() != null)
			{
				sWorkingDir=GetApplet().GetWorkingDir();
			}
			
			CAddDownloadItemsMsg		msg=new CAddDownloadItemsMsg(sWorkingDir, sAbsSourcePathsArray, true);
			
			if(msg != null)
			{
				NewMessage(msg);
			}
		}
		else
		{
			if(DEBUG)
			{
				CDebugLog.ASSERT(CWebClientProApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error:  Invalid args.");
			}
		}
	}
	
	public void PostUploadItems(String sAbsEncodedTargetDir)
	{
		if((sAbsEncodedTargetDir != null) && !sAbsEncodedTargetDir.isEmpty())
		{
			// The target directory arrives URL-encoded and is decoded before it goes into the
			// message. null is passed as the message's first argument.
			String					sAbsTargetDir=CStringURLAttr.URLDecode(sAbsEncodedTargetDir);
			CAddUploadItemsMsg		rMsg=new CAddUploadItemsMsg(null, sAbsTargetDir, true);
			
			if(rMsg != null)
			{
				NewMessage(rMsg);
			}
		}
		else
		{
			if(DEBUG)
			{
				CDebugLog.ASSERT(CWebClientProApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error:  Invalid args.");
			}
		}
	}

	/**
	 * Works like PostDownloadItems, but the working directory becomes the root of the items to
	 * delete, and false is the first message argument.
	 */
	public void PostDeleteItems(String sAbsSourcePathsArray)
	{
		if((sAbsSourcePathsArray != null) && !sAbsSourcePathsArray.isEmpty())
		{
			String					sAbsSourcePathRoot=null;
			
			if(GetApplet() != null)
			{
				sAbsSourcePathRoot=GetApplet().GetWorkingDir();
			}
			
			CAddDeleteItemsMsg		msg=new CAddDeleteItemsMsg(false,  sAbsSourcePathRoot, sAbsSourcePathsArray);
			
			if(msg != null)
			{
				NewMessage(msg);
			}
		}
		else
		{
			if(DEBUG)
			{
				CDebugLog.ASSERT(CWebClientProApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error:  Invalid args.");
			}
		}
	}

	/**
	 * Dispatch runs in two passes around the framework's own OnMessage: cases in the first switch
	 * run before it, and cases in the second run after it returns. ID 5309 appears in both, so the
	 * applet gets OnShowWaitCursor before the framework handles that message and OnHideWaitCursor
	 * once it has.
	 */
	@Override
	public void OnMessage(CAttrMsg rMsg)
	{
		if(rMsg != null)
		{
			switch(rMsg.GetMsgID())
			{
				case 5309:
					if(GetApplet() != null)
					{
						GetApplet().OnShowWaitCursor();
					}
					
					break;
					
				case 8012:
					{
						// Assumes the message is a CUIMessage whose source is a CSUSourceMsg; any
						// other type throws ClassCastException. Only upload and delete sources are
						// passed to the applet, and other sources reach only the framework.
						CUIMessage 		rUIMsg=(CUIMessage)rMsg;
						CSUSourceMsg	rSUSourceMsg=(CSUSourceMsg)rUIMsg.GetSource();
						
						if(GetApplet() != null)
						{
							if(rSUSourceMsg instanceof CUploadMsg)
							{
								CUploadMsg 	rUploadMsg=(CUploadMsg)rSUSourceMsg;
								
								GetApplet().OnUploadComplete(rUploadMsg);
							}
							else if(rSUSourceMsg instanceof CDeleteMsg)
							{
								CDeleteMsg	rDeleteMsg=(CDeleteMsg)rSUSourceMsg;
							
								GetApplet().OnDeleteComplete(rDeleteMsg);
							}
						}
					}
					break;
			}
		}

		super.OnMessage(rMsg);
		
		if(rMsg != null)
		{
			switch(rMsg.GetMsgID())
			{
				// The cases in this switch run only after super.OnMessage has returned.
				case 3520:
					if(GetApplet() != null)
					{
						GetApplet().OnAllDoneInCurDir();
					}
					break;
					
				case 4024:
					{
						// Assumes a message with ID 4024 is a CUpdateDynamicBtns and passes that
						// object to the applet as it is.
						CUpdateDynamicBtns		rBtnMsg=(CUpdateDynamicBtns)rMsg;
						
						if(GetApplet() != null)
						{
							GetApplet().OnUpdateDynamicBtns(rBtnMsg);
						}
					}
					break;
					
				case 5200:
					if(GetApplet() != null)
					{
						GetApplet().OnShowOpaqueLayer();
					}
					break;
					
				case 5201:
					if(GetApplet() != null)
					{
						GetApplet().OnHideOpaqueLayer();
					}
					break;
					
				case 5309:
					if(GetApplet() != null)
					{
						GetApplet().OnHideWaitCursor();
					}

					break;
					
				case 5017:
					{
						CRightClickMsg	rRightClickMsg=(CRightClickMsg)rMsg;
						Object 			rSource=rRightClickMsg.GetSource();
						Point			ptInSourceCoords=rRightClickMsg.GetPoint();
						
						if((rSource != null) && (ptInSourceCoords != null))
						{
							int	nX=ptInSourceCoords.x;
							int	y=ptInSourceCoords.y;
						}
						else
						{
							if(DEBUG)
							{
								CDebugLog.ASSERT(CWebClientProApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error, invalid args");
							}
						}
					}
					break;
					
				case 8000:
					{
						// Passes the message object itself to the applet, so the applet works
						// directly with the request it carries.
						CFetchCurWorkingDirMsg 		rCurDirMsg=(CFetchCurWorkingDirMsg)rMsg;
						
						if(GetApplet() != null)
						{
							GetApplet().OnFetchCurWorkingDir(rCurDirMsg);
						}
					}
					
					break;
					
				// The ON_MSG_RECV_* cases receive the messages built by the PostRecv* methods
				// below and call the matching private OnRecv* handler after the framework's
				// handling.
				case IWebClientProConsts.ON_MSG_RECV_SHOW_OPAQUE_LAYER:
					{
						OnRecvShowOpaqueLayer();
					}
					break;
					
				case IWebClientProConsts.ON_MSG_RECV_HIDE_OPAQUE_LAYER:
					OnRecvHideOpaqueLayer();
					break;


				case IWebClientProConsts.ON_MSG_RECV_UPDATE_DYNAMIC_BTNS:
					OnRecvUpdateDynamicBtns();
					break;
					
				case IWebClientProConsts.ON_MSG_RECV_UPDATE_START_BTN_TEXT:
					OnRecvUpdateStartBtnText();
					break;
					
				case IWebClientProConsts.ON_MSG_RECV_SHOW_WAIT_CURSOR:
					OnRecvShowWaitCursor();
					break;
					
				case IWebClientProConsts.ON_MSG_RECV_HIDE_WAIT_CURSOR:
					OnRecvHideWaitCursor();
					break;
					
				case IWebClientProConsts.ON_MSG_RECV_REACTIVATE_BROWSER:
					OnRecvReactivateBrowser();
					break;
			}
		}
	}
	
	/**
	 * Registers one CCachedImageIcon for each CACHE_IMAGES_WCPRO constant, keyed by its file name.
	 * Every entry shares the connection, the worker thread, the local image folder and the common
	 * remote image folder, because GetRemoteStoragePathImages is called with true. Each image's
	 * own IsCommon flag is passed to its icon.
	 */
	protected void LoadImageCacheProduct(CConnectionAttrs rConnInfo, CWorkerThread rThread)
	{
		IWebClientProConsts.CACHE_IMAGES_WCPRO[]		arImages=IWebClientProConsts.CACHE_IMAGES_WCPRO.values();
		
		if(arImages != null)
		{
			String		sClientDirPath=GetLocalStoragePathImages();
			
			String		sServerDirPath=GetRemoteStoragePathImages(true);
			
			for(int nIdx=0; nIdx < arImages.length; nIdx++)
			{
				IWebClientProConsts.CACHE_IMAGES_WCPRO		rImg=arImages[nIdx];
				
				if(rImg != null)
				{
					AddCachedImage(rImg.GetFileName(), new CCachedImageIcon(rImg.GetFileName(), rImg.IsCommon(), rImg.GetWidth(), rImg.GetHeight(), rConnInfo, rThread, sClientDirPath, sServerDirPath));
				}
			}
		}
	}
	
	/**
	 * Non-common images live under "Web Client/" plus APP_NAME plus "/Images/", which gives "Web
	 * Client/Web Client Pro/Images/". Common images use the framework's path.
	 */
	@Override
	public String GetRemoteStoragePathImages(boolean bIsCommon)
	{
		String		sServerDirPath=null;
		
		if(!bIsCommon)
		{
			sServerDirPath="Web Client/" + APP_NAME + "/Images/";
		}
		else
		{
			sServerDirPath=super.GetRemoteStoragePathImages(bIsCommon);
		}
		
		return(sServerDirPath);
	}

	/**
	 * The cast narrows the framework's applet to this product's type. Every caller in this class
	 * checks the result for null, because main constructs the app with no applet.
	 */
	@Override
	public CWebClientProApplet GetApplet()
	{
		return((CWebClientProApplet)super.GetApplet());
	}

	private void OnDeleteComplete(CDeleteMsg rDeleteMsg)
	{
		if(GetApplet() != null)
		{
			GetApplet().OnDeleteComplete(rDeleteMsg);
		}
	}
	
	private void OnUploadComplete(CUploadMsg rUploadMsg)
	{
		if(GetApplet() != null)
		{
			GetApplet().OnUploadComplete(rUploadMsg);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent rEvent)
	{
	}
	
	public String GetHTTPHeader_ClientName()
	{
		return("X-Is-WCP");
	}

	/**
	 * Uses the framework's help location when it is non-empty and falls back to a fixed host
	 * otherwise. The help page path is then appended in both cases, so the result is always the
	 * base followed by that path.
	 */
	@Override
	protected String GetHelpPath()
	{
		String	sHelpPath=super.GetHelpPath();
		
		if((sHelpPath == null) || sHelpPath.isEmpty())
		{
			sHelpPath="www.vendor.example";
		}
		
		sHelpPath+="/documentation/serv-u-webclient/help.aspx";
		
		return(sHelpPath);
	}

	
	/**
	 * Splits "15.3.0.1356" into 15, 3, 0 and 1356, which set major1, major2, minor1 and minor2 in
	 * that order. A version with fewer parts leaves the later setters uncalled, and parts beyond
	 * the fourth are ignored.
	 */
	public void InitVersionNumbers()
	{
		String	sVersion=VERSION;
		
		if(CAttr.FUTURE_FEATURES)
		{
			sVersion=FF_VERSION;
		}
		
		String[]	asValues=sVersion.split(VERSION_REGEX);
		
		if(asValues != null)
		{
			if(asValues.length >= 1)
			{
				SetVersionMajor1(CIntAttr.ConvertToInt(asValues[0]));
			}

			if(asValues.length >= 2)
			{
				SetVersionMajor2(CIntAttr.ConvertToInt(asValues[1]));
			}
			
			if(asValues.length >= 3)
			{
				SetVersionMinor1(CIntAttr.ConvertToInt(asValues[2]));
			}
			
			if(asValues.length >= 4)
			{
				SetVersionMinor2(CIntAttr.ConvertToInt(asValues[3]));
			}
		}
		else
		{
			if(DEBUG)
			{
				CDebugLog.ASSERT(CRhinoApp.class.getName(), CDebugLog.GetLineNumber(), "Programming error:  invalid version number");
			}
		}
	}
	
	/**
	 * Dialogs are allowed only when the framework allows them and, with an applet attached, only
	 * while the applet reports itself hidden. Without an applet, the framework's answer stands.
	 */
	@Override
	protected boolean CheckCanShowDialogs()
	{
		boolean		bCanShowDialogs=super.CheckCanShowDialogs();
		
		if(bCanShowDialogs && (GetApplet() != null))
		{
			bCanShowDialogs=GetApplet().IsAppletHidden();
		}
		
		return(bCanShowDialogs);
	}
	
	/**
	 * super runs first, so the applet's working flag is computed from AreTransfersInProgress after
	 * the framework has changed the count.
	 */
	@Override
	protected void IncTransfersInProgress()
	{
		super.IncTransfersInProgress();
		
		if(GetApplet() != null)
		{
			GetApplet().SetAppletIsWorking(AreTransfersInProgress());
		}
	}
	
	/**
	 * Same order as IncTransfersInProgress: the framework updates first, then the applet's working
	 * flag is refreshed from the result.
	 */
	@Override
	protected void DecTransfersInProgress()
	{
		super.DecTransfersInProgress();
		
		if(GetApplet() != null)
		{
			GetApplet().SetAppletIsWorking(AreTransfersInProgress());
		}
	}
	
	/**
	 * Each PostRecv* method wraps one ON_MSG_RECV_* ID in a CWorkerThreadMsg. OnMessage routes it
	 * back to the matching OnRecv* method after the framework's handling.
	 */
	public void PostRecvShowOpaqueLayer()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_SHOW_OPAQUE_LAYER);
		
		NewMessage(rUIMsg);
	}
	
	/**
	 * Receiving the show-opaque-layer message triggers processing of the pending dialog queue.
	 */
	private void OnRecvShowOpaqueLayer()
	{
		PostProcessDlgQueue();
	}

	public void PostRecvHideOpaqueLayer()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_HIDE_OPAQUE_LAYER);
		
		NewMessage(rUIMsg);
	}

	public void PostRecvShowWaitCursor()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_SHOW_WAIT_CURSOR);
		
		NewMessage(rUIMsg);
	}
	
	public void PostRecvHideWaitCursor()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_HIDE_WAIT_CURSOR);
		
		NewMessage(rUIMsg);
	}

	
	private void OnRecvHideOpaqueLayer()
	{
	}
	
	public void PostRecvUpdateDynamicBtns()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_UPDATE_DYNAMIC_BTNS);
		
		NewMessage(rUIMsg);
	}
	
	public void PostRecvUpdateStartBtnText()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_UPDATE_START_BTN_TEXT);
		
		NewMessage(rUIMsg);
	}
	
	private void OnRecvUpdateDynamicBtns()
	{
	}
	
	private void OnRecvUpdateStartBtnText()
	{
	}
	
	public void PostRecvReactivateBrowser()
	{
		CWorkerThreadMsg	rUIMsg=new CWorkerThreadMsg(IWebClientProConsts.ON_MSG_RECV_REACTIVATE_BROWSER);
		
		NewMessage(rUIMsg);
	}
	
	private void OnRecvReactivateBrowser()
	{
	}

	/**
	 * Factory hook that returns this product's URL factory subclass, with the arguments passed
	 * through unchanged.
	 */
	public CSUURLFactory CreateURLFactory(boolean bIsSecure, String sHost, long lPort, String sSessionID)
	{
		return(new CWCPURLFactory(bIsSecure, sHost, lPort, sSessionID));
	}
	
	/**
	 * Factory hook that returns this product's connection subclass, with the arguments passed
	 * through unchanged.
	 */
	public CSUConnection CreateSUConnection(String sUserAgent, CConnectionAttrs rConnInfo, int nCompressionType)
	{
		return(new CWCPConnection(sUserAgent, rConnInfo, nCompressionType));
	}
	
	protected String GetLocalStoragePathRoot(boolean bEnsureExists)
	{
		String				sRetPath=null;
		
		String				sUserDir=FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
		
		if((sUserDir == null) || sUserDir.isEmpty())
		{
			sUserDir=System.getenv("USERPROFILE");
		}
		
		if(sUserDir != null)
		{
			StringBuilder sTemp=new StringBuilder(sUserDir);
			
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			sTemp.append("AppVendor");
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			
			sRetPath=sTemp.toString();
		}
	
		if(bEnsureExists)
		{
			CLocalFileSystem.GetLocalFileSystem().CreateAllLocalDirs(sRetPath);
		}
		
		return(sRetPath);
	}
	
	/**
	 * Deletes the old root only when every child directory's absolute path contains either the old
	 * file-type cache name or the thumbnail cache name. The first child directory that contains
	 * neither stops the scan and keeps the root. Plain files never block deletion, and a null
	 * listing leaves bCanDelete true.
	 */
	private void DeleteOldLocalStoragePathRoot()
	{
		String										sAbsOldPath=GetLocalStoragePathRoot_Old();
		
		if((sAbsOldPath != null) && !sAbsOldPath.isEmpty())
		{
			File	fOldLocation=new File(sAbsOldPath);
			
			if((fOldLocation != null) && fOldLocation.exists())
			{
				//
				// Only delete when every subdirectory is an old file type
				// or thumbnail cache.
				//
				boolean		bCanDelete=true;
				File[]		afChildren=fOldLocation.listFiles();
				
				for(int nIdx2=0; (afChildren != null) && (nIdx2 < afChildren.length) && bCanDelete; nIdx2++)
				{
					File	fChild=afChildren[nIdx2];
					
					if((fChild != null) && fChild.exists() && fChild.isDirectory() &&
						!fChild.getAbsolutePath().contains(OLD_FOLDER_NAME_IMAGE_CACHE_FOR_FILE_TYPES) &&
						!fChild.getAbsolutePath().contains(OLD_THUMB_CACHE_ROOT_DIR))
					{
						bCanDelete=false;
					}
				}
				
				if(bCanDelete)
				{
					CLocalFileSystem.GetLocalFileSystem().Delete(fOldLocation);
				}
			}
		}
	}
	
	/**
	 * The array holds pairs of an old folder and the child name that is allowed inside it. The
	 * loop steps by two, so index nIdx is the folder and nIdx+1 is its name; there is one pair
	 * here.
	 */
	protected void DeleteOldLocalStoragePathApp()
	{
		String[]										asOldDiskPaths= new String[]
		{
			GetLocalStoragePathApp_Old(), OLD_FOLDER_NAME_IMAGE_CACHE_FOR_FILE_TYPES,
		};
		
		for(int nIdx=0; nIdx < asOldDiskPaths.length; nIdx+=2)
		{
			String			sAbsOldPath=asOldDiskPaths[nIdx];
			String			sImageCacheFileTypeName=asOldDiskPaths[nIdx + 1];
			
			if((sAbsOldPath != null) && !sAbsOldPath.isEmpty())
			{
				File	fOldLocation=new File(sAbsOldPath);
				
				if((fOldLocation != null) && fOldLocation.exists())
				{
					//
					// Only delete when every subdirectory is an old file type
					// image cache.
					//
					boolean		bCanDelete=true;
					File[]		afChildren=fOldLocation.listFiles();
					
					for(int nIdx2=0; (afChildren != null) && (nIdx2 < afChildren.length) && bCanDelete; nIdx2++)
					{
						File	fChild=afChildren[nIdx2];
						
						// A child directory blocks deletion only when a non-empty allowed name is
						// given and the child's path does not contain it. A null or empty name
						// lets every child pass.
						if((fChild != null) && fChild.exists() && fChild.isDirectory() &&
							(sImageCacheFileTypeName != null) && !sImageCacheFileTypeName.isEmpty() &&
							!fChild.getAbsolutePath().contains(sImageCacheFileTypeName))
						{
							bCanDelete=false;
						}
					}
					if(bCanDelete)
					{
						CLocalFileSystem.GetLocalFileSystem().Delete(fOldLocation);
					}
				}
			}
		}
		
		// The old root is checked after the app folder, so that the root can go once the app
		// folder beneath it has been removed.
		DeleteOldLocalStoragePathRoot();
	}
	
	/**
	 * Copies only the regular files directly inside the old app folder into sAbsNewPath, keeping
	 * their names and skipping any target that already exists; subfolders are not copied. The name
	 * is the child's absolute path minus the old folder prefix. For example, old ".../Web Client
	 * Pro/" and child ".../Web Client Pro/App.properties" give "App.properties", which is written
	 * to sAbsNewPath plus a separator plus that name.
	 */
	protected void UpgradeOldLocalStoragePathAppEx(String sAbsNewPath)
	{
		String	sOldPath=GetLocalStoragePathApp_Old();
		
		if((sOldPath != null) && !sOldPath.isEmpty())
		{
			File	fOldLocation=new File(sOldPath);
			
			if((fOldLocation != null) && fOldLocation.exists())
			{
				try
				{
					File	fNewLocation=new File(sAbsNewPath);
					
					if(fNewLocation != null)
					{
						File[]	afChildren=fOldLocation.listFiles();
						
						for(int nNextFileIdx=0; nNextFileIdx < afChildren.length; nNextFileIdx++)
						{
							File	fNextChild=afChildren[nNextFileIdx];
							
							if((fNextChild != null) && fNextChild.exists() && !fNextChild.isDirectory())
							{
								String		sFromPath=fNextChild.getAbsolutePath();
			
								String		sName=sFromPath.substring(sOldPath.length());
								
								String		sToChild=sAbsNewPath;
								
								sToChild=CString.EnsureLastCharIsAFileSeparator(sToChild);
								
								sToChild+=sName;
								
								File		fToChild=new File(sToChild);
								
								if((fToChild != null) && !fToChild.exists())
								{
									CLocalFileSystem.GetLocalFileSystem().Copy(fNextChild, fToChild);
								}
							}
						}
					}
				}
				catch(Exception e)
				{
					if(DEBUG)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Built the same way as GetLocalStoragePathRoot but with the old vendor folder name and no
	 * folder creation. The old app, file-type and host paths are all derived from it.
	 */
	private String GetLocalStoragePathRoot_Old()
	{
		String				sRetPath=null;
		
		String				sUserDir=FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
		
		if((sUserDir == null) || sUserDir.isEmpty())
		{
			sUserDir=System.getenv("USERPROFILE");
		}
		
		if(sUserDir != null)
		{
			StringBuilder sTemp=new StringBuilder(sUserDir);
			
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			sTemp.append("AppVendor.example");
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			
			sRetPath=sTemp.toString();
		}
	
		return(sRetPath);
	}
	
	/**
	 * The old root plus OLD_FOLDER_APP_NAME, ending in a separator.
	 */
	private String GetLocalStoragePathApp_Old()
	{
		String				sRetPath=null;
		StringBuilder 		sTemp=new StringBuilder(GetLocalStoragePathRoot_Old());
		
		sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
		sTemp.append(OLD_FOLDER_APP_NAME);
		sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
		
		sRetPath=sTemp.toString();
		
		return(sRetPath);
	}

	/**
	 * The old file-type cache sits directly under the old root, not under the old app folder.
	 */
	private String GetLocalStoragePathFileTypes_Old()
	{
		String				sRetPath=null;
		StringBuilder 		sTemp=new StringBuilder(GetLocalStoragePathRoot_Old());
		
		sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
		sTemp.append(OLD_FOLDER_NAME_IMAGE_CACHE_FOR_FILE_TYPES);
		sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
		
		sRetPath=sTemp.toString();
		
		return(sRetPath);
	}
	
	/**
	 * Copies the whole old file-type cache folder to sAbsNewPath when that folder exists. The old
	 * folder itself is left in place for DeleteOldLocalStoragePathApp and
	 * DeleteOldLocalStoragePathRoot.
	 */
	protected void UpgradeOldLocalStoragePathFileTypesEx(String sAbsNewPath)
	{
		String	sOldPath=GetLocalStoragePathFileTypes_Old();
		
		if((sOldPath != null) && !sOldPath.isEmpty())
		{
			File	fOldLocation=new File(sOldPath);
			
			if((fOldLocation != null) && fOldLocation.exists())
			{
				try
				{
					File	fNewLocation=new File(sAbsNewPath);
					
					if(fNewLocation != null)
					{
						CLocalFileSystem.GetLocalFileSystem().Copy(fOldLocation, fNewLocation);
					}
				}
				catch(Exception e)
				{
					if(DEBUG)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when no host is known, which makes UpgradeOldLocalStoragePathHostEx skip the
	 * move.
	 */
	private String GetLocalStoragePathHost_Old()
	{
		String				sRetPath=null;
		String				sHost=GetHost();
		
		if((sHost != null) && !sHost.isEmpty())
		{
			StringBuilder 		sTemp=new StringBuilder(GetLocalStoragePathApp_Old());
			
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			sTemp.append(sHost);
			sTemp=CString.EnsureLastCharIsAFileSeparator(sTemp);
			
			sRetPath=sTemp.toString();
		}
		
		return(sRetPath);
	}

	/**
	 * Migrates only when the new host folder does not exist yet. The old per-host folder is copied
	 * whole and then deleted, so a later run finds nothing to move.
	 */
	protected void UpgradeOldLocalStoragePathHostEx(String sAbsNewPath)
	{
		if((sAbsNewPath != null) && !sAbsNewPath.isEmpty())
		{
			File	fNewPath=new File(sAbsNewPath);
			
			if((fNewPath != null) && !fNewPath.exists())
			{
				String	sOldHostPath=GetLocalStoragePathHost_Old();
				
				if((sOldHostPath != null) && !sOldHostPath.isEmpty())
				{
					File	fOldPath=new File(sOldHostPath);
					
					if((fOldPath != null) && fOldPath.exists())
					{
						CLocalFileSystem.GetLocalFileSystem().Copy(fOldPath, fNewPath);
						CLocalFileSystem.GetLocalFileSystem().Delete(fOldPath);
					}
				}
			}
		}
	}
	
	private void OnRecvShowWaitCursor()
	{
	}
	
	private void OnRecvHideWaitCursor()
	{
	}
	
	/**
	 * Builds a standalone frame on the Swing event dispatch thread, where Swing components are
	 * meant to be created.
	 */
	public static void main(final String[] asArguments)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JFrame	frame=new JFrame();
				
				// Both flags are read from the arguments before the app is constructed, so they
				// are already set for everything the constructor runs.
				CAttr.InitDebugFlag(asArguments);
				CAttr.InitFutureFeatureFlag(asArguments);
				
				CRhinoApp.DEBUG_SHOW_EXTRA_XFER_COLS=true;
				
				final CWebClientProApp	rApp=new CWebClientProApp(asArguments, null);
				
				// Connects the transfer table with the app's host, ports, session ID, XSRF token
				// and cookie, then sets its locale. This is skipped when the main window or its
				// table is missing.
				if((rApp.GetMainWnd() != null) && (rApp.GetMainWnd().GetTransferTreeTable() != null))
				{
					rApp.GetMainWnd().GetTransferTreeTable().InitConnection(rApp.GetHost(), rApp.GetServerPort(), rApp.GetHeaderPort(), "FTP Voyager JV", rApp.GetEncSessionID(), rApp.GetXsrfToken(), rApp.GetXsrfTokenCookie(), false);
					rApp.GetMainWnd().GetTransferTreeTable().InitLocale(rApp.GetLanguageCode(), rApp.GetCountryCode());
				}
				
				JPanel	rPanel=new JPanel();
				
				JButton	rAddUploadFiles=new JButton("Add Upload Files");
				
				rAddUploadFiles.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent rEvent)
							{
								if(DEBUG_TEST_XFER_FILE_CHOOSERS)
								{
									rApp.GetMainWnd().GetTransferTreeTable().UploadItems("/D:/Temp/Upload/");
								}
								else
								{
									JFileChooser fc=new JFileChooser(new File("D:\\Temp"));
									
									fc.setMultiSelectionEnabled(true);
									fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
									
									int nRetVal=fc.showOpenDialog((Component)rEvent.getSource());
									
									if(nRetVal == JFileChooser.APPROVE_OPTION)
									{
										File[]		aSelFiles=fc.getSelectedFiles();
										
										if(aSelFiles.length > 0)
										{
											// A flat array of pairs: the absolute path, then a
											// Boolean for whether it is a directory. Two
											// selections give four entries, [pathA, dirA, pathB,
											// dirB].
											Object[]		aFiles=new Object[aSelFiles.length * 2];
											
											int				nIdx=0;
		
											for(File fNext : aSelFiles)
											{
												aFiles[nIdx]=fNext.getAbsolutePath();
												aFiles[nIdx + 1]=fNext.isDirectory();
												nIdx +=2;
											}
											
											String		sCurDir=null;
											
											if(fc.getCurrentDirectory() != null)
											{
												sCurDir=fc.getCurrentDirectory().getAbsolutePath();
											}
											
											rApp.GetMainWnd().GetTransferTreeTable().UploadItems(sCurDir, aFiles, "/D:/Temp/Upload/", false);
										}
									}
								}
							}
						});
				
				JButton	rAddDownloadFiles=new JButton("Add Download Files");
				
				rAddDownloadFiles.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						JFileChooser fc=new JFileChooser(new File("D:\\Temp\\Download\\"));
						
						fc.setMultiSelectionEnabled(true);
						fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						
						int nRetVal=fc.showOpenDialog((Component)rEvent.getSource());
						
						if(nRetVal == JFileChooser.APPROVE_OPTION)
						{
							File[]		aSelFiles=fc.getSelectedFiles();
							
							if(aSelFiles.length > 0)
							{
								Object[]		aFiles=new Object[aSelFiles.length * 2];
								
								int				nIdx=0;

								for(File fNext : aSelFiles)
								{
									String		sPath=fNext.getAbsolutePath();
									
									// Backslashes are replaced with forward slashes after
									// CString.EnsureFirstCharIsAForwardSlash has run on the path.
									// For example, "D:\Temp\a.txt" gets every backslash turned
									// into "/".
									sPath=CString.EnsureFirstCharIsAForwardSlash(sPath);
									sPath=sPath.replace('\\', '/');
									
									aFiles[nIdx]=sPath;
									aFiles[nIdx + 1]=fNext.isDirectory();
									nIdx +=2;
								}
								
								String		sCurDir=null;
								
								if(fc.getCurrentDirectory() != null)
								{
									sCurDir=fc.getCurrentDirectory().getAbsolutePath();
									
									// The current directory gets the same slash treatment as the
									// selected paths, so it and the items share one form.
									sCurDir=CString.EnsureFirstCharIsAForwardSlash(sCurDir);
									sCurDir=sCurDir.replace('\\', '/');
								}
								
								// The flag chooses the two-argument DownloadItems or the form that
								// also takes a fixed local target folder.
								if(DEBUG_TEST_XFER_FILE_CHOOSERS)
								{
									rApp.GetMainWnd().GetTransferTreeTable().DownloadItems(sCurDir, aFiles);
								}
								else
								{
									rApp.GetMainWnd().GetTransferTreeTable().DownloadItems(sCurDir, aFiles, "C:\\Temp2\\", false);
								}
							}
						}
					}
				});
				
				JButton	rAddDeleteFiles=new JButton("Add Delete Files");
				
				rAddDeleteFiles.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						JFileChooser fc=new JFileChooser(new File("C:\\Temp2"));
						
						fc.setMultiSelectionEnabled(true);
						fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						
						int nRetVal=fc.showOpenDialog((Component)rEvent.getSource());
						
						if(nRetVal == JFileChooser.APPROVE_OPTION)
						{
							File[]		aSelFiles=fc.getSelectedFiles();
							
							if(aSelFiles.length > 0)
							{
								Object[]		aFiles=new Object[aSelFiles.length * 2];
								
								int				nIdx=0;
	
								for(File fNext : aSelFiles)
								{
									String		sPath=fNext.getAbsolutePath();
									
									sPath=CString.EnsureFirstCharIsAForwardSlash(sPath);
									sPath=sPath.replace('\\', '/');
									
									aFiles[nIdx]=sPath;
									aFiles[nIdx + 1]=fNext.isDirectory();
									nIdx +=2;
								}
								
								String		sCurDir=null;
								
								if(fc.getCurrentDirectory() != null)
								{
									sCurDir=fc.getCurrentDirectory().getAbsolutePath();
								}
								
								// false is the first argument, matching the CAddDeleteItemsMsg
								// built in PostDeleteItems.
								rApp.GetMainWnd().GetTransferTreeTable().DeleteItems(false, sCurDir, aFiles);
							}
						}
					}

				});
				
				JButton	rAssignThreads=new JButton("Assign Threads");
				
				rAssignThreads.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						// Calls OnMessage directly on the event thread with ID 3519, instead of
						// passing the message to NewMessage.
						rApp.OnMessage(new CWorkerThreadMsg(3519));
					}
				});
				
				JButton	rOptionsDlg=new JButton("Options Dlg");
				
				rOptionsDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						rApp.PostOnShowOptionsDlg();
					}
				});
				
				JButton	rAboutDlg=new JButton("About Dlg");
				
				rAboutDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						rApp.PostOnShowAboutDlg();
					}
				});
				
				JButton	rOverwriteDlg=new JButton("Overwrite Dlg");
				
				rOverwriteDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						// Creates the overwrite dialog with its optional arguments empty, then
						// sets the source and target files before showing it.
						CConfirmOverwriteDlg 		dlg=new CConfirmOverwriteDlg(CRhinoApp.GetParentWindow(rApp.GetMainWnd()), null, null, null, null, -1L, false);
						
						dlg.SetSourceFile(new CLocalFile(new File("C:\\Temp2\\AboutBox.png")));
						dlg.SetTargetFile(new CLocalFile(new File("C:\\Temp2\\01.jpg")));
						
						dlg.setVisible(true);
					}
				});
				
				JButton	rDeleteDlg=new JButton("Delete Dlg");
				
				rDeleteDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						CFile				fSource=new CLocalFile(new File("C:\\Temp2\\Test"));
						
						// The dialog's directory flag comes from the source file itself.
						CConfirmDeleteDlg 	dlg=new CConfirmDeleteDlg(CRhinoApp.GetParentWindow(rApp.GetMainWnd()), null, fSource.IsDirectory(), fSource, null, null, -1L);
						
						dlg.setVisible(true);
					}
				});
				
				JButton	rMultiDeleteDlg=new JButton("Multi-Delete Dlg");
				
				rMultiDeleteDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						CFile				f1=new CLocalFile(new File("C:\\Temp2\\AboutBox.png"));
						CFile				f2=new CLocalFile(new File("C:\\Temp2\\01.jpg"));
						CFile				f3=new CLocalFile(new File("C:\\Temp2\\011.jpg"));
	
						CFile[]				afFiles=new CFile[] { f1, f2, f3 };
						
						// Only the number of files, three here, reaches the dialog; the array
						// itself is not passed.
						CConfirmDlg 	dlg=new CConfirmMultiDeleteDlg(CRhinoApp.GetParentWindow(rApp.GetMainWnd()), afFiles.length);
						
						dlg.setVisible(true);
					}
				});
				
				JButton	rErrorDlg=new JButton("Error Dlg");
				
				rErrorDlg.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent rEvent)
					{
						// The loaded title is a format pattern that String.format fills with the
						// no-op title string.
						String 				sTitle=CString.LoadString("IDS_ERROR_FMT_TITLE");
						sTitle=String.format(sTitle, CString.LoadString("IDS_ERROR_TITLE_NOOP"));
						
						int			nHTTPCode=200;
						int			nSUCode=6;
						
						// The message text and the details both come from CSUMsg, for HTTP code
						// 200 and SU code 6.
						String		sMsg=CSUMsg.GetSUError(nSUCode);
						String		sDetails=CSUMsg.FormatErrorMsg(nHTTPCode, nSUCode);

						CConfirmDlg 	dlg=new CConfirmErrorDlg(CRhinoApp.GetParentWindow(rApp.GetMainWnd()), null,  sTitle, 7, sMsg, sDetails, null);
						
						dlg.setVisible(true);
					}
				});


				
				// GroupLayout needs every component placed in both the horizontal and the vertical
				// group, which is why each button appears in both.
				GroupLayout layout = new GroupLayout(rPanel);
				rPanel.setLayout(layout);
				
				// No automatic gaps between components or at the container edges.
				layout.setAutoCreateGaps(false);
				layout.setAutoCreateContainerGaps(false);

	            // Horizontally, the main window can stretch up to Short.MAX_VALUE, and each
	            // sequential group is one row of buttons at their preferred widths.
	            layout.setHorizontalGroup(layout.createParallelGroup()
	                .addComponent(rApp.GetMainWnd(), GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
	                .addGroup(layout.createSequentialGroup().addComponent(rAddUploadFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAddDownloadFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAddDeleteFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAssignThreads, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addGroup(layout.createSequentialGroup().addComponent(rOptionsDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAboutDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rOverwriteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rDeleteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rMultiDeleteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	                .addGroup(layout.createSequentialGroup().addComponent(rErrorDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	            );
				
				// Vertically, the main window comes first and can grow, followed by three rows.
				// The buttons in each parallel group share that row's height.
				layout.setVerticalGroup(layout.createSequentialGroup()
	                 .addComponent(rApp.GetMainWnd(), GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
	                 .addGroup(layout.createParallelGroup().addComponent(rAddUploadFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAddDownloadFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAddDeleteFiles, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAssignThreads, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	                 .addGroup(layout.createParallelGroup().addComponent(rOptionsDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rAboutDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rOverwriteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rDeleteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rMultiDeleteDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	                 .addGroup(layout.createParallelGroup().addComponent(rErrorDlg, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
	        );

				frame.setContentPane(rPanel);

				// windowClosed fires only after the frame is disposed, so DISPOSE_ON_CLOSE is what
				// lets the listener below call OnShutdown.
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				
				frame.addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosed(WindowEvent e)
					{
						rApp.OnShutdown();
					}
				});
				
				// pack computes the preferred sizes, and setSize then overrides them with 1600 by
				// 1000. The negative x places the frame to the left of the primary screen's
				// origin.
				frame.pack();
				
				frame.setLocation(-1650, 10);
				frame.setSize(new Dimension(1600, 1000));
	
				frame.setVisible(true);
			}
		});
	}
}
