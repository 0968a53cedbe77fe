/*
 * Base application object. It parses the startup arguments, then sets up strings, look and feel,
 * local storage, preferences, the connection attributes and an image worker thread, and it owns
 * the dialog queue and the transfer count. Startup runs through InitApp, which the constructor
 * does not call, so a subclass must call it, as CRhinoAppletApp does. The protected Create and On
 * hooks let subclasses change each step. Posted messages run OnMessage on the Swing event dispatch
 * thread, where the dialog queue is also handled, and OnShutdown saves preferences and stops both
 * workers.
 */
package com.zenbelio.ui;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.attrs.CContainerAttr;
import com.zenbelio.attrs.CStringURLAttr;
import com.zenbelio.images.CCachedImageIcon;
import com.zenbelio.log.CDebugLog;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CConnectionInfoMsg;
import com.zenbelio.messages.CDialogShowMsg;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.net.HTTP.SU.CSUURLFactory;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CLocalFileSystem;
import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.applet.CRhinoAppletMainWnd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CRhinoApp extends CWorkerThread
{
	public static boolean DEBUG_SHOW_EXTRA_XFER_COLS = false;
	public static boolean DEBUG_ICED_TEA = false;
	public static boolean DEBUG_TRANSFERS_IN_PROGRESS = false;

	public static final String PREF_CONFIRM_OVERWRITE = "ConfirmOverwrite";
	public static final String PREF_CONFIRM_DELETE = "ConfirmDelete";
	public static final String PREF_SIMULTANEOUS_TRANSFERS = "SimultaneousTransfers";

	private String m_sAppName;
	private Map<String, String> m_mapArguments = new HashMap<String, String>();
	private int[] m_anVersion = new int[4];
	private String m_sLanguageCode;
	private String m_sCountryCode;
	private CLookAndFeel m_LookAndFeel;
	private CActionFactory m_ActionFactory;
	private CContainerAttr m_MainWndAttr;
	private CConnectionAttrs m_ConnectionAttrs;
	private CWorkerThread m_ImageThread;
	private Properties m_Preferences = new Properties();
	private Map<String, CCachedImageIcon> m_mapCachedImages = new HashMap<String, CCachedImageIcon>();
	private AtomicInteger m_nTransfersInProgress = new AtomicInteger();
	private LinkedList<CDialogShowMsg> m_arDlgQueue = new LinkedList<CDialogShowMsg>();
	private CDialogShowMsg m_rShownDlgMsg;
	private Dimension m_dimCenterArea;

	public CRhinoApp(String sAppName, String[] asArguments)
	{
		// ID 1 is the same one that GET_RHINO_APP looks up.
		super(1L);

		m_sAppName = sAppName;

		InitDebugFlag(asArguments);
		InitFutureFeatureFlag(asArguments);

		if (asArguments != null)
		{
			for (String sArg : asArguments)
			{
				if (sArg != null)
				{
					// Each argument is either "key,value", split at the first comma only, or a
					// bare key meaning "true". A value of "null" drops the key, and "-li,en,US"
					// maps "-li" to "en,US".
					int nComma = sArg.indexOf(',');
					String sValue = (nComma >= 0) ? sArg.substring(nComma + 1) : "true";

					if (!sValue.equals("null"))
					{
						m_mapArguments.put((nComma >= 0) ? sArg.substring(0, nComma) : sArg, sValue);
					}
				}
			}
		}

		String sLocale = GetArgument("-li");
		// From "en,US" the language is "en" and the country is "US". A missing part comes from the
		// default locale.
		String[] asLocale = (sLocale != null) ? sLocale.split(",") : new String[0];

		m_sLanguageCode = (asLocale.length > 0) ? asLocale[0] : Locale.getDefault().getLanguage();
		m_sCountryCode = (asLocale.length > 1) ? asLocale[1] : Locale.getDefault().getCountry();
	}

	public static CRhinoApp GET_RHINO_APP()
	{
		// Returns null when nothing is registered under ID 1 or when the entry has another type.
		CAttr rAttr = FindGlobalAttr(1L);

		return (rAttr instanceof CRhinoApp) ? (CRhinoApp)rAttr : null;
	}

	protected void InitApp()
	{
		// Order matters here. The look and feel is set before the main window attribute is built,
		// the storage directories exist before preferences are read from them, and OnCreate builds
		// the connection attributes that OnInitialUpdate needs.
		InitVersionNumbers();
		InitStrings(m_sLanguageCode, m_sCountryCode);

		m_LookAndFeel = CreateLookAndFeel();

		if (m_LookAndFeel != null)
		{
			m_LookAndFeel.Apply();
		}

		m_ActionFactory = CreateActionFactory();

		if (m_ActionFactory != null)
		{
			m_ActionFactory.LoadActionMap();
		}

		InitLocalStorage();
		LoadPreferences();

		m_MainWndAttr = CreateMainWndAttr();

		OnCreate();
		OnInitialUpdate();
	}

	public String GetArgument(String sKey)
	{
		return m_mapArguments.get(sKey);
	}

	public String GetAppName()
	{
		return m_sAppName;
	}

	public String GetHost()
	{
		return GetArgument("-hh");
	}

	public long GetServerPort()
	{
		return ParsePort(GetArgument("-sp"));
	}

	public long GetHeaderPort()
	{
		// Falls back to the server port only when -hp is absent; an -hp value that cannot be
		// parsed gives 0.
		return (GetArgument("-hp") != null) ? ParsePort(GetArgument("-hp")) : GetServerPort();
	}

	private static long ParsePort(String sPort)
	{
		long lPort = 0;

		try
		{
			// Missing or non-numeric input, including null, leaves the port at 0.
			lPort = Long.parseLong(sPort);
		}
		catch (Exception e)
		{
		}

		return lPort;
	}

	public String GetEncSessionID()
	{
		return GetArgument("-esi");
	}

	public String GetXsrfToken()
	{
		return null;
	}

	public String GetXsrfTokenCookie()
	{
		return null;
	}

	public boolean IsSecure()
	{
		// A bare "-is" argument is stored as "true", so it counts as secure.
		return "true".equalsIgnoreCase(GetArgument("-is"));
	}

	public String GetLanguageCode()
	{
		return m_sLanguageCode;
	}

	public String GetCountryCode()
	{
		return m_sCountryCode;
	}

	public void InitVersionNumbers()
	{
	}

	protected void SetVersionMajor1(int nValue)
	{
		m_anVersion[0] = nValue;
	}

	protected void SetVersionMajor2(int nValue)
	{
		m_anVersion[1] = nValue;
	}

	protected void SetVersionMinor1(int nValue)
	{
		m_anVersion[2] = nValue;
	}

	protected void SetVersionMinor2(int nValue)
	{
		m_anVersion[3] = nValue;
	}

	public String GetVersion()
	{
		return m_anVersion[0] + "." + m_anVersion[1] + "." + m_anVersion[2] + "." + m_anVersion[3];
	}

	protected void InitStrings(String sLanguageCode, String sCountryCode)
	{
		CString.InitStringTable("com/zenbelio/strings/Strings", sLanguageCode, sCountryCode);
	}

	protected CLookAndFeel CreateLookAndFeel()
	{
		return new CLookAndFeel(2L, CLookAndFeel.GetCrossPlatformClassName());
	}

	protected CActionFactory CreateActionFactory()
	{
		return new CActionFactory();
	}

	protected CContainerAttr CreateMainWndAttr()
	{
		return new CContainerAttr();
	}

	public Container GetMainWnd()
	{
		return (m_MainWndAttr != null) ? m_MainWndAttr.GetContainer() : null;
	}

	protected void OnCreate()
	{
		m_ConnectionAttrs = new CConnectionAttrs(GetHost(), GetServerPort(), GetHeaderPort(), GetAppName(), GetEncSessionID(), GetXsrfToken(), GetXsrfTokenCookie(), IsSecure());
	}

	protected void OnInitialUpdate()
	{
		if (GetHost() != null)
		{
			m_ImageThread = new CWorkerThread();
			m_ImageThread.SetThreadName("Images_Worker");
			m_ImageThread.Start();

			LoadImageCacheCommon(m_ConnectionAttrs, m_ImageThread);
			LoadImageCacheProduct(m_ConnectionAttrs, m_ImageThread);
		}
	}

	public CConnectionAttrs GetConnectionAttrs()
	{
		return m_ConnectionAttrs;
	}

	@Override
	public void NewMessage(final CAttrMsg rMsg)
	{
		// Replaces the inherited delivery, so the message is handled later on the Swing event
		// dispatch thread and handlers may touch components.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				OnMessage(rMsg);
			}
		});
	}

	@Override
	public void OnMessage(CAttrMsg rMsg)
	{
		super.OnMessage(rMsg);

		// A CConnectionInfoMsg switches the locale and reloads the string table before the main
		// window sees the message.
		if (rMsg instanceof CConnectionInfoMsg)
		{
			CConnectionInfoMsg rInfoMsg = (CConnectionInfoMsg)rMsg;

			m_sLanguageCode = rInfoMsg.GetLanguageCode();
			m_sCountryCode = rInfoMsg.GetCountryCode();

			InitStrings(m_sLanguageCode, m_sCountryCode);
		}

		if (GetMainWnd() instanceof CRhinoAppletMainWnd)
		{
			((CRhinoAppletMainWnd)GetMainWnd()).OnMessage(rMsg);
		}
	}

	// -------- LOCAL STORAGE --------

	protected String GetLocalStoragePathRoot(boolean bEnsureExists)
	{
		// Reads the user home on each call. With bEnsureExists set the directory chain is created,
		// and GetLocalStoragePathApp asks for that on every call.
		String sRoot = CString.EnsureLastCharIsAFileSeparator(System.getProperty("user.home"));

		if (bEnsureExists)
		{
			CLocalFileSystem.GetLocalFileSystem().CreateAllLocalDirs(sRoot);
		}

		return sRoot;
	}

	public String GetLocalStoragePathApp()
	{
		return CString.EnsureLastCharIsAFileSeparator(GetLocalStoragePathRoot(true) + GetAppName());
	}

	public String GetLocalStoragePathHost()
	{
		return CString.EnsureLastCharIsAFileSeparator(GetLocalStoragePathApp() + GetHost());
	}

	public String GetLocalStoragePathImages()
	{
		// Each path nests under the one before it with a trailing separator. Home "/home/u", app
		// "App" and host "srv" give the images folder "/home/u/App/srv/Images/".
		return CString.EnsureLastCharIsAFileSeparator(GetLocalStoragePathHost() + "Images");
	}

	public String GetLocalStoragePathFileTypes()
	{
		return CString.EnsureLastCharIsAFileSeparator(GetLocalStoragePathApp() + "File Types");
	}

	public String GetRemoteStoragePathImages(boolean bIsCommon)
	{
		// bIsCommon is ignored, so both kinds of image use this one server folder.
		return "Web Client/Common/Images/";
	}

	private void InitLocalStorage()
	{
		// The upgrade hooks get the new paths before the old app folder is deleted and the new
		// directories are made. Host and image folders are handled only when a host argument is
		// set.
		UpgradeOldLocalStoragePathAppEx(GetLocalStoragePathApp());

		if (GetHost() != null)
		{
			UpgradeOldLocalStoragePathHostEx(GetLocalStoragePathHost());
		}

		UpgradeOldLocalStoragePathFileTypesEx(GetLocalStoragePathFileTypes());
		DeleteOldLocalStoragePathApp();

		CLocalFileSystem.GetLocalFileSystem().CreateAllLocalDirs(GetLocalStoragePathApp());
		CLocalFileSystem.GetLocalFileSystem().CreateAllLocalDirs(GetLocalStoragePathFileTypes());

		if (GetHost() != null)
		{
			CLocalFileSystem.GetLocalFileSystem().CreateAllLocalDirs(GetLocalStoragePathImages());
		}
	}

	protected void UpgradeOldLocalStoragePathAppEx(String sAbsNewPath)
	{
	}

	protected void UpgradeOldLocalStoragePathHostEx(String sAbsNewPath)
	{
	}

	protected void UpgradeOldLocalStoragePathFileTypesEx(String sAbsNewPath)
	{
	}

	protected void DeleteOldLocalStoragePathApp()
	{
	}

	// -------- PREFERENCES --------

	protected String GetArchiveFileName()
	{
		return "App.properties";
	}

	private File GetArchiveFile()
	{
		return new File(GetLocalStoragePathApp() + GetArchiveFileName());
	}

	private void LoadPreferences()
	{
		// A missing file leaves the preferences empty. Read errors are swallowed and keep whatever
		// had loaded before the error.
		if (GetArchiveFile().exists())
		{
			try (InputStream rIn = new FileInputStream(GetArchiveFile()))
			{
				m_Preferences.load(rIn);
			}
			catch (Exception e)
			{
				if (DEBUG)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void SavePreferences()
	{
		try (OutputStream rOut = new FileOutputStream(GetArchiveFile()))
		{
			// The app name becomes the header comment of the properties file, and failures are
			// swallowed.
			m_Preferences.store(rOut, GetAppName());
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean GetPrefBoolean(String sKey, boolean bDefault)
	{
		// Any stored value other than "true", ignoring case, reads as false.
		return Boolean.parseBoolean(m_Preferences.getProperty(sKey, Boolean.toString(bDefault)));
	}

	public int GetPrefInt(String sKey, int nDefault)
	{
		// A stored value that is not an integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(m_Preferences.getProperty(sKey, Integer.toString(nDefault)));
	}

	public void SetPref(String sKey, Object rValue)
	{
		// Values are stored as text through String.valueOf, so null is saved as "null".
		m_Preferences.setProperty(sKey, String.valueOf(rValue));
	}

	// -------- IMAGES --------

	protected void LoadImageCacheCommon(CConnectionAttrs rConnInfo, CWorkerThread rThread)
	{
		String sClientDirPath = GetLocalStoragePathImages();
		String sServerDirPath = GetRemoteStoragePathImages(true);

		for (IRhinoConsts.CACHE_IMAGES_COMMON rImg : IRhinoConsts.CACHE_IMAGES_COMMON.values())
		{
			// Each entry is cached under its file name, so two entries with the same name leave
			// only the later one.
			AddCachedImage(rImg.GetFileName(), new CCachedImageIcon(rImg.GetFileName(), rImg.IsCommon(), rImg.GetWidth(), rImg.GetHeight(), rConnInfo, rThread, sClientDirPath, sServerDirPath));
		}
	}

	protected void LoadImageCacheProduct(CConnectionAttrs rConnInfo, CWorkerThread rThread)
	{
	}

	protected void AddCachedImage(String sName, CCachedImageIcon rIcon)
	{
		m_mapCachedImages.put(sName, rIcon);
	}

	public CCachedImageIcon GetCachedImage(String sName)
	{
		return m_mapCachedImages.get(sName);
	}

	// -------- DIALOGS --------

	public static Window GetParentWindow(Component rComponent)
	{
		return (rComponent instanceof Window) ? (Window)rComponent : SwingUtilities.getWindowAncestor(rComponent);
	}

	public void CenterWindow(Window rWindow)
	{
		if (rWindow != null)
		{
			// First centers the window on the main window. A posted center area then overrides
			// this, but only while the main window is showing, because getLocationOnScreen throws
			// otherwise.
			rWindow.setLocationRelativeTo(GetMainWnd());

			if (m_dimCenterArea != null && GetMainWnd() != null && GetMainWnd().isShowing())
			{
				Point ptMainWnd = GetMainWnd().getLocationOnScreen();

				// For example, a main window at (100,50), an 800x600 area and a 200x100 dialog
				// give (400,300).
				rWindow.setLocation(ptMainWnd.x + (m_dimCenterArea.width - rWindow.getWidth()) / 2, ptMainWnd.y + (m_dimCenterArea.height - rWindow.getHeight()) / 2);
			}
		}
	}

	public void PostOnUpdateCenterPoint(final int nWidth, final int nHeight)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Set on the event dispatch thread, where ProcessDlgQueue centers dialogs.
				m_dimCenterArea = new Dimension(nWidth, nHeight);
			}
		});
	}

	public void PostAddDialogToQueue(final Component rSource, final Window rDialog)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				m_arDlgQueue.add(new CDialogShowMsg(rSource, rDialog));

				// Handlers get message 5200 right after a dialog is queued and before the queue is
				// tried.
				OnMessage(new CWorkerThreadMsg(5200));
				ProcessDlgQueue();
			}
		});
	}

	public void PostProcessDlgQueue()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				ProcessDlgQueue();
			}
		});
	}

	private void ProcessDlgQueue()
	{
		// Only one dialog is handled at a time, because m_rShownDlgMsg stays set until it is done
		// and CheckCanShowDialogs refuses others meanwhile. A handler that consumes the message in
		// OnMessage stops the dialog from being shown. The next dialog is taken in a freshly
		// posted pass rather than in a loop.
		if (!m_arDlgQueue.isEmpty() && CheckCanShowDialogs())
		{
			m_rShownDlgMsg = m_arDlgQueue.removeFirst();

			CenterWindow(m_rShownDlgMsg.GetDialog());
			OnMessage(m_rShownDlgMsg);

			if (!m_rShownDlgMsg.IsConsumed())
			{
				m_rShownDlgMsg.DoModal();
				m_rShownDlgMsg.Consume();
			}

			m_rShownDlgMsg = null;

			OnMessage(new CWorkerThreadMsg(5201));
			PostProcessDlgQueue();
		}
	}

	protected boolean CheckCanShowDialogs()
	{
		return m_rShownDlgMsg == null;
	}

	protected String GetHelpPath()
	{
		return GetArgument("-hbu");
	}

	public void ShowHelp(String sHelpDoc)
	{
		try
		{
			URI rURI = new URI("http://" + GetHelpPath() + "?page=" + CStringURLAttr.URLEncode(sHelpDoc));

			// Nothing opens without desktop browse support, and URI or browser errors are
			// swallowed.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(rURI);
			}
			else if (DEBUG)
			{
				CDebugLog.INFO("No browser for " + rURI);
			}
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
	}

	// -------- TRANSFERS --------

	protected void IncTransfersInProgress()
	{
		m_nTransfersInProgress.incrementAndGet();
	}

	protected void DecTransfersInProgress()
	{
		m_nTransfersInProgress.decrementAndGet();
	}

	public boolean AreTransfersInProgress()
	{
		// OnTransferInProgress calls must pair each start with a stop. The count is atomic, so any
		// thread may update it.
		return m_nTransfersInProgress.get() > 0;
	}

	public void OnTransferInProgress(boolean bStarted)
	{
		if (bStarted)
		{
			IncTransfersInProgress();
		}
		else
		{
			DecTransfersInProgress();
		}
	}

	public String GetHTTPHeader_ClientName()
	{
		// null means CSUConnection.Open adds no client-name header.
		return null;
	}

	public CSUURLFactory CreateURLFactory(boolean bIsSecure, String sHost, long lPort, String sSessionID)
	{
		// CSUConnection.Open builds its command URLs through this hook, so subclasses can swap the
		// factory.
		return new CSUURLFactory(bIsSecure, sHost, lPort, sSessionID);
	}

	public CSUConnection CreateSUConnection(String sUserAgent, CConnectionAttrs rConnInfo, int nCompressionType)
	{
		return new CSUConnection(sUserAgent, rConnInfo, nCompressionType);
	}

	// -------- INFO --------

	public void PostShowConnectionInfo()
	{
		PostShowInfo(false);
	}

	public void PostShowLocale()
	{
		PostShowInfo(true);
	}

	private void PostShowInfo(final boolean bLocale)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The locale or connection text is formatted from a string-table pattern and shown
				// in an information box on the event dispatch thread.
				String sMsg = bLocale ? String.format(CString.LoadString("IDS_LOCALE_INFO_FMT"), GetLanguageCode(), GetCountryCode())
					: String.format(CString.LoadString("IDS_CONNECTION_INFO_FMT"), GetHost(), GetServerPort(), GetEncSessionID());

				JOptionPane.showMessageDialog(GetMainWnd(), sMsg, GetAppName(), JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	public void OnShutdown()
	{
		// Preferences are saved first, and then the image thread and the app's own worker are
		// destroyed.
		SavePreferences();

		if (m_ImageThread != null)
		{
			m_ImageThread.Destroy();
		}

		Destroy();
	}
}
