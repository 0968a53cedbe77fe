/*
 * Swing table of upload, download and delete jobs, one CSUSourceMsg per row, scheduled onto a pool
 * of worker threads. Jobs arrive through file choosers, drops or add-items messages and become
 * rows via AddUploads, AddDownloads or DeleteItems, then AddRows. OnStatesChanged hands queued
 * rows to free worker slots, and workers report back through PostTransferEnded, which frees the
 * slot and schedules again. Button commands pick rows by selection and state mask, change their
 * states or remove them, and each scheduling pass posts new button states to the application.
 */
package com.zenbelio.ui.transfer;

import static com.zenbelio.messages.CSUSourceMsg.*;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.dialogs.CConfirmDeleteDlg;
import com.zenbelio.dialogs.CConfirmDlg;
import com.zenbelio.dialogs.CConfirmMultiDeleteDlg;
import com.zenbelio.dialogs.CConfirmOverwriteDlg;
import com.zenbelio.files.CFile;
import com.zenbelio.files.CLocalFile;
import com.zenbelio.files.CRemoteFile;
import com.zenbelio.messages.CAddDeleteItemsMsg;
import com.zenbelio.messages.CAddDownloadItemsMsg;
import com.zenbelio.messages.CAddUploadItemsMsg;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CConnectionInfoMsg;
import com.zenbelio.messages.CDeleteMsg;
import com.zenbelio.messages.CDownloadMsg;
import com.zenbelio.messages.CFetchCurWorkingDirMsg;
import com.zenbelio.messages.CSUSourceMsg;
import com.zenbelio.messages.CUIMessage;
import com.zenbelio.messages.CUpdateTransferBtns;
import com.zenbelio.messages.CUploadMsg;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.applet.CRhinoAppletApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class CTransferTreeTable extends JTable
{
	/**
	 * Header string keys by column index; the last one, the thread column, is shown only when
	 * CRhinoApp.DEBUG_SHOW_EXTRA_XFER_COLS is set.
	 */
	private static final String[] COLUMN_KEYS = { "IDS_COL_NAME", "IDS_COL_KIND", "IDS_COL_SIZE", "IDS_COL_PROGRESS", "IDS_COL_STATE", "IDS_COL_SOURCE", "IDS_COL_TARGET", "IDS_COL_THREAD" };
	/**
	 * Indexed by the trailing-zero count of a row's state, so a state of 1 << k shows
	 * STATE_KEYS[k].
	 */
	private static final String[] STATE_KEYS = { "IDS_XFER_WAITING", "IDS_XFER_QUEUED", "IDS_XFER_RUNNING", "IDS_XFER_PAUSED", "IDS_XFER_COMPLETED", "IDS_XFER_FAILED", "IDS_XFER_CANCELLED", "IDS_XFER_SKIPPED", "IDS_XFER_STOPPED" };
	/**
	 * Flavor for newline-separated URI lists, accepted on drop only when AllowDropStrings allows
	 * it.
	 */
	private static final DataFlavor URI_LIST_FLAVOR = new DataFlavor("text/uri-list;class=java.lang.String", null);

	private boolean m_bEnableRowColor = true;
	private Color m_clrRowOdd = new Color(237, 243, 254);
	private Color m_clrRowEven = Color.WHITE;

	/**
	 * Row order of the table; the model reads it directly, so each change must be followed by the
	 * matching fire call.
	 */
	private ArrayList<CSUSourceMsg> m_arRows = new ArrayList<CSUSourceMsg>();
	private AbstractTableModel m_rModel;
	private CConnectionAttrs m_rConnInfo;
	/**
	 * Parallel lists: worker k runs the job in m_arRunning slot k, and a null slot means that
	 * worker is idle.
	 */
	private ArrayList<CWorkerThread> m_arWorkers = new ArrayList<CWorkerThread>();
	private ArrayList<CSUSourceMsg> m_arRunning = new ArrayList<CSUSourceMsg>();
	/**
	 * Server-side parent directories of uploads and deletes completed since all workers were last
	 * idle.
	 */
	private HashSet<String> m_setDoneDirs = new HashSet<String>();
	/**
	 * Labels last posted for the start and restart buttons, compared to decide whether text must
	 * be sent again.
	 */
	private String m_sStartBtnDesc;
	private String m_sRestartBtnDesc;

	public CTransferTreeTable()
	{
		m_rModel = new AbstractTableModel()
		{
			@Override
			public int getRowCount()
			{
				return m_arRows.size();
			}

			@Override
			public int getColumnCount()
			{
				// Eight keys, so seven columns unless the debug flag adds the thread column.
				return COLUMN_KEYS.length - (CRhinoApp.DEBUG_SHOW_EXTRA_XFER_COLS ? 0 : 1);
			}

			@Override
			public Object getValueAt(int nRow, int nCol)
			{
				return GetCellText(m_arRows.get(nRow), nCol);
			}
		};

		setModel(m_rModel);
		InitColumnNames();
		setFillsViewportHeight(true);

		getSelectionModel().addListSelectionListener(e ->
		{
			if (!e.getValueIsAdjusting())
			{
				PostUpdateTransferBtns(false);
			}
		});
	}

	private void InitColumnNames()
	{
		// Loops over the model's visible columns, which match COLUMN_KEYS by index because the
		// hidden column is the last key.
		for (int nCol = 0; nCol < getColumnModel().getColumnCount(); nCol++)
		{
			getColumnModel().getColumn(nCol).setHeaderValue(CString.LoadString(COLUMN_KEYS[nCol]));
		}

		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	public void SetEnableRowColor(boolean bEnable)
	{
		m_bEnableRowColor = bEnable;
		repaint();
	}

	public Color GetRowColorOdd()
	{
		return m_clrRowOdd;
	}

	public void SetRowColorOdd(Color clr)
	{
		m_clrRowOdd = clr;
		repaint();
	}

	public Color GetRowColorEven()
	{
		return m_clrRowEven;
	}

	public void SetRowColorEven(Color clr)
	{
		m_clrRowEven = clr;
		repaint();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer rRenderer, int nRow, int nCol)
	{
		Component rComp = super.prepareRenderer(rRenderer, nRow, nCol);

		if (m_bEnableRowColor && !isRowSelected(nRow))
		{
			// Stripes unselected rows, row 0 counting as even; selected rows keep the selection
			// colour.
			rComp.setBackground((nRow % 2 == 0) ? m_clrRowEven : m_clrRowOdd);
		}

		return rComp;
	}

	private String GetCellText(CSUSourceMsg rMsg, int nCol)
	{
		String sText = "";

		switch (nCol)
		{
		case 0:
			sText = rMsg.GetSourceFile().GetDisplayName();
			break;

		case 1:
			sText = CString.LoadString((rMsg instanceof CUploadMsg) ? "IDS_XFER_UPLOAD" : ((rMsg instanceof CDownloadMsg) ? "IDS_XFER_DOWNLOAD" : "IDS_XFER_DELETE"));
			break;

		case 2:
			sText = (rMsg.GetSize() >= 0) ? Long.toString(rMsg.GetSize()) : "";
			break;

		case 3:
			if (rMsg.GetState() == STATE_COMPLETED)
			{
				sText = "100%";
			}
			else if (rMsg.GetSize() > 0)
			{
				// Integer percentage: 250 of 1000 bytes shows "25%"; with a size of zero or less
				// the cell stays blank until completion.
				sText = (rMsg.GetBytesDone() * 100 / rMsg.GetSize()) + "%";
			}
			break;

		case 4:
			sText = CString.LoadString(STATE_KEYS[Integer.numberOfTrailingZeros(rMsg.GetState())]) + ((rMsg.GetStateText() != null) ? ": " + rMsg.GetStateText() : "");
			break;

		case 5:
			sText = rMsg.GetSourceFile().GetAbsPath();
			break;

		case 6:
			sText = (rMsg.GetTargetFile() != null) ? rMsg.GetTargetFile().GetAbsPath() : "";
			break;

		default:
			sText = (rMsg.GetThreadName() != null) ? rMsg.GetThreadName() : "";
			break;
		}

		return sText;
	}

	public void OnMessage(CAttrMsg rMsg)
	{
		if (rMsg instanceof CConnectionInfoMsg)
		{
			// Only the header strings are reloaded; InitLocale does not use the codes.
			InitLocale(((CConnectionInfoMsg)rMsg).GetLanguageCode(), ((CConnectionInfoMsg)rMsg).GetCountryCode());
		}

		// Checked apart from the chain below, so one message can trigger this repaint and one of
		// the branches.
		if (rMsg != null && rMsg.GetMsgID() == 8004 && getTableHeader() != null)
		{
			getTableHeader().repaint();
		}

		if (rMsg instanceof CAddUploadItemsMsg)
		{
			CAddUploadItemsMsg rAddMsg = (CAddUploadItemsMsg)rMsg;

			ChooseAndUpload(rAddMsg.GetLocalCurDir(), rAddMsg.GetTargetDir(), rAddMsg.GetStart());
		}
		else if (rMsg instanceof CAddDownloadItemsMsg)
		{
			CAddDownloadItemsMsg rAddMsg = (CAddDownloadItemsMsg)rMsg;

			ChooseAndDownload(rAddMsg.GetWorkingDir(), ParsePathsArray(rAddMsg.GetPathsArray()), rAddMsg.GetStart());
		}
		else if (rMsg instanceof CAddDeleteItemsMsg)
		{
			CAddDeleteItemsMsg rAddMsg = (CAddDeleteItemsMsg)rMsg;

			DeleteItems(rAddMsg.IsLocal(), rAddMsg.GetRootDir(), ParsePathsArray(rAddMsg.GetPathsArray()));
		}
		else if (rMsg != null)
		{
			switch (rMsg.GetMsgID())
			{
			case 3519:
				// Queues every waiting row, then lets the scheduler start as many as there are
				// free slots.
				for (CSUSourceMsg rRow : m_arRows)
				{
					if (rRow.GetState() == STATE_WAITING)
					{
						rRow.SetState(STATE_QUEUED, null);
					}
				}

				OnStatesChanged();
				break;

			case 4004:
				PostUpdateTransferBtns(true);
				break;

			case 3104:
				// Slots at or beyond the current limit have running jobs put back to queued;
				// lowering the limit from 4 to 2 requeues slots 2 and 3, and OnStatesChanged only
				// fills slots below the limit.
				for (int nIdx = GetSimultaneousTransfers(); nIdx < m_arRunning.size(); nIdx++)
				{
					if (m_arRunning.get(nIdx) != null && m_arRunning.get(nIdx).GetState() == STATE_RUNNING)
					{
						m_arRunning.get(nIdx).SetState(STATE_QUEUED, null);
					}
				}

				OnStatesChanged();
				break;

			default:
				// Any other ID found in the button command table runs as a transfer command.
				for (int nCmdID : CUpdateTransferBtns.BTN_CMD_IDS)
				{
					if (nCmdID == rMsg.GetMsgID())
					{
						OnTransferCmd(nCmdID);
					}
				}
				break;
			}
		}
	}

	public void InitConnection(String sHost, long lServerPort, long lHeaderPort, String sUserAgent, String sSessionID, String sXsrfToken, String sXsrfTokenCookie, boolean bIsSecure)
	{
		m_rConnInfo = new CConnectionAttrs(sHost, lServerPort, lHeaderPort, sUserAgent, sSessionID, sXsrfToken, sXsrfTokenCookie, bIsSecure);
	}

	public CSUConnection CreateConnection()
	{
		// Attributes from InitConnection win; otherwise the application's own connection
		// attributes are used.
		CConnectionAttrs rConnInfo = (m_rConnInfo != null) ? m_rConnInfo : CRhinoApp.GET_RHINO_APP().GetConnectionAttrs();

		return CRhinoApp.GET_RHINO_APP().CreateSUConnection(rConnInfo.GetUserAgent(), rConnInfo, 0);
	}

	public void InitLocale(String sLanguageCode, String sCountryCode)
	{
		InitColumnNames();
	}

	public void SetAllowDropData(boolean bAllow)
	{
		if (bAllow)
		{
			setTransferHandler(new TransferHandler()
			{
				@Override
				public boolean canImport(TransferSupport rSupport)
				{
					// File lists are always accepted; URI-list strings only when the applet allows
					// string flavors.
					return rSupport.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || (rSupport.isDataFlavorSupported(URI_LIST_FLAVOR) && AllowDropStrings());
				}

				@Override
				public boolean importData(TransferSupport rSupport)
				{
					return canImport(rSupport) && OnDropFiles(rSupport.getTransferable());
				}
			});
		}
	}

	/**
	 * Only an applet-based application whose applet exists and allows string flavors accepts
	 * URI-list drops.
	 */
	private static boolean AllowDropStrings()
	{
		CRhinoApp rApp = CRhinoApp.GET_RHINO_APP();

		return (rApp instanceof CRhinoAppletApp) && ((CRhinoAppletApp)rApp).GetApplet() != null && ((CRhinoAppletApp)rApp).GetApplet().AllowDragDropStringFlavors();
	}

	private boolean OnDropFiles(Transferable rData)
	{
		ArrayList<Object> arPairs = new ArrayList<Object>();
		// Dropped items go to the remote working directory, fetched before the data is read; with
		// none, nothing is uploaded.
		String sWorkingDir = FetchCurWorkingDir();

		try
		{
			if (rData.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				for (Object rFile : (List<?>)rData.getTransferData(DataFlavor.javaFileListFlavor))
				{
					AddPathAndIsDirPair(arPairs, (File)rFile);
				}
			}
			else
			{
				for (String sLine : ((String)rData.getTransferData(URI_LIST_FLAVOR)).split("\r?\n"))
				{
					// Blank lines and lines starting with "#", comments in a URI list, are
					// skipped.
					if (!sLine.isBlank() && !sLine.startsWith("#"))
					{
						// new File(URI) throws for a URI that is not a local file URI, which lands
						// in the catch below.
						AddPathAndIsDirPair(arPairs, new File(new URI(sLine.trim())));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure drops every item collected so far, so a partly read drop adds no rows.
			arPairs.clear();

			if (CAttr.DEBUG)
			{
				e.printStackTrace();
			}
		}

		if (sWorkingDir != null && !arPairs.isEmpty())
		{
			UploadItems(null, arPairs.toArray(), sWorkingDir, true);
		}

		return sWorkingDir != null && !arPairs.isEmpty();
	}

	private static void AddPathAndIsDirPair(ArrayList<Object> arPairs, File fFile)
	{
		// Pairs are flattened as path then directory flag, the layout every PathAndIsDirPairs
		// array here uses.
		arPairs.add(fFile.getAbsolutePath());
		arPairs.add(fFile.isDirectory());
	}

	private String FetchCurWorkingDir()
	{
		CFetchCurWorkingDirMsg rMsg = new CFetchCurWorkingDirMsg();

		// The answer is read right after the application's OnMessage returns, so that call must
		// fill it in; null means no working directory.
		CRhinoApp.GET_RHINO_APP().OnMessage(rMsg);

		return rMsg.GetCurWorkingDir();
	}

	private static String EnsureSlash(String sDir)
	{
		return sDir.endsWith("/") ? sDir : sDir + "/";
	}

	private static Object[] ParsePathsArray(String sPathsArray)
	{
		// Splits "|"-separated, URL-encoded paths into pairs, a trailing "/" marking a directory:
		// "docs/|a.txt" gives ["docs/", true, "a.txt", false], and an empty string yields one pair
		// with an empty path.
		String[] asPaths = sPathsArray.split("\\|");
		Object[] arPairs = new Object[asPaths.length * 2];

		for (int nIdx = 0; nIdx < asPaths.length; nIdx++)
		{
			arPairs[nIdx * 2] = CString.URLDecode(asPaths[nIdx]);
			arPairs[nIdx * 2 + 1] = ((String)arPairs[nIdx * 2]).endsWith("/");
		}

		return arPairs;
	}

	public void UploadItems(String sTargetDir)
	{
		ChooseAndUpload(null, sTargetDir, true);
	}

	private void ChooseAndUpload(String sLocalCurDir, String sTargetDir, boolean bStart)
	{
		JFileChooser rChooser = new JFileChooser(sLocalCurDir);

		rChooser.setMultiSelectionEnabled(true);
		rChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		if (rChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			ArrayList<Object> arPairs = new ArrayList<Object>();

			for (File fFile : rChooser.getSelectedFiles())
			{
				AddPathAndIsDirPair(arPairs, fFile);
			}

			UploadItems(rChooser.getCurrentDirectory().getAbsolutePath(), arPairs.toArray(), sTargetDir, bStart);
		}
	}

	public void UploadItems(String sLocalCurDir, Object[] arPathAndIsDirPairs, String sTargetDir, boolean bStart)
	{
		int nFirst = m_arRows.size();

		for (int nIdx = 0; nIdx < arPathAndIsDirPairs.length; nIdx += 2)
		{
			// Only the path of each pair is read; AddUploads finds directories itself through
			// listFiles.
			File fFile = new File((String)arPathAndIsDirPairs[nIdx]);

			// Each item lands directly in the target directory: "/up" and "a.txt" give
			// "/up/a.txt".
			AddUploads(fFile, EnsureSlash(sTargetDir) + fFile.getName());
		}

		AddRows(nFirst, bStart);
	}

	private void AddUploads(File fFile, String sTargetPath)
	{
		// listFiles returns null for a plain file, which becomes one upload row; a directory only
		// contributes its descendants, so an empty directory adds no row.
		File[] afChildren = fFile.listFiles();

		if (afChildren != null)
		{
			for (File fChild : afChildren)
			{
				AddUploads(fChild, sTargetPath + "/" + fChild.getName());
			}
		}
		else
		{
			// The remote target is described with the local file's length and modification time.
			m_arRows.add(new CUploadMsg(new CLocalFile(fFile), new CRemoteFile(sTargetPath, fFile.length(), fFile.lastModified(), false)));
		}
	}

	public void DownloadItems(String sCurDir, Object[] arPathAndIsDirPairs)
	{
		ChooseAndDownload(sCurDir, arPathAndIsDirPairs, true);
	}

	private void ChooseAndDownload(String sCurDir, Object[] arPathAndIsDirPairs, boolean bStart)
	{
		JFileChooser rChooser = new JFileChooser();

		rChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		if (rChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			DownloadItems(sCurDir, arPathAndIsDirPairs, rChooser.getSelectedFile().getAbsolutePath(), bStart);
		}
	}

	public void DownloadItems(String sCurDir, Object[] arPathAndIsDirPairs, String sLocalTargetDir, boolean bStart)
	{
		int nFirst = m_arRows.size();
		// One connection is reused to list every remote directory below the chosen items.
		CSUConnection rConn = CreateConnection();

		for (int nIdx = 0; nIdx < arPathAndIsDirPairs.length; nIdx += 2)
		{
			// Size is given as -1, which column 2 shows as blank.
			CRemoteFile fSource = new CRemoteFile((String)arPathAndIsDirPairs[nIdx], -1, 0, (Boolean)arPathAndIsDirPairs[nIdx + 1]);

			AddDownloads(rConn, fSource, new File(sLocalTargetDir, fSource.GetDisplayName()));
		}

		AddRows(nFirst, bStart);
	}

	private void AddDownloads(CSUConnection rConn, CRemoteFile fSource, File fTarget)
	{
		CDownloadMsg rMsg = new CDownloadMsg(fSource, new CLocalFile(fTarget));

		// A directory is expanded into rows for its files; its own row is kept only if listing
		// fails, and then as failed with the exception's message.
		if (fSource.IsDirectory())
		{
			try
			{
				for (CRemoteFile fChild : rConn.List(EnsureSlash(fSource.GetAbsPath())))
				{
					AddDownloads(rConn, fChild, new File(fTarget, fChild.GetDisplayName()));
				}

				rMsg = null;
			}
			catch (IOException e)
			{
				rMsg.SetState(STATE_FAILED, e.getMessage());
			}
		}
		else if (fTarget.exists() && CRhinoApp.GET_RHINO_APP().GetPrefBoolean(CRhinoApp.PREF_CONFIRM_OVERWRITE, true)
			&& new CConfirmOverwriteDlg(CRhinoApp.GetParentWindow(this), null, fSource, rMsg.GetTargetFile(), null, -1L, false).DoModal() != CConfirmDlg.ANSWER_OVERWRITE)
		{
			// Reached when the local target exists, the overwrite confirmation preference is on
			// and the answer is not overwrite; the row is still added, but as skipped it is never
			// queued by AddRows.
			rMsg.SetState(STATE_SKIPPED, null);
		}

		if (rMsg != null)
		{
			m_arRows.add(rMsg);
		}
	}

	public void DeleteItems(boolean bLocal, String sCurDir, Object[] arPathAndIsDirPairs)
	{
		int nCount = arPathAndIsDirPairs.length / 2;
		int nFirst = m_arRows.size();
		CConfirmDlg rDlg = null;

		// With the delete confirmation preference on, one item gets a single-item dialog and
		// several get a count dialog; any answer but yes adds nothing.
		if (nCount > 0 && CRhinoApp.GET_RHINO_APP().GetPrefBoolean(CRhinoApp.PREF_CONFIRM_DELETE, true))
		{
			rDlg = (nCount == 1) ? new CConfirmDeleteDlg(CRhinoApp.GetParentWindow(this), null, (Boolean)arPathAndIsDirPairs[1], new CRemoteFile((String)arPathAndIsDirPairs[0], -1, 0, (Boolean)arPathAndIsDirPairs[1]), null, null, -1L)
				: new CConfirmMultiDeleteDlg(CRhinoApp.GetParentWindow(this), nCount);
		}

		if (rDlg == null || rDlg.DoModal() == CConfirmDlg.ANSWER_YES)
		{
			for (int nIdx = 0; nIdx < arPathAndIsDirPairs.length; nIdx += 2)
			{
				// Delete rows have no target; local items wrap a java.io.File, remote ones a
				// CRemoteFile with the pair's directory flag.
				m_arRows.add(new CDeleteMsg(bLocal ? new CLocalFile(new File((String)arPathAndIsDirPairs[nIdx])) : new CRemoteFile((String)arPathAndIsDirPairs[nIdx], -1, 0, (Boolean)arPathAndIsDirPairs[nIdx + 1]), null));
			}

			AddRows(nFirst, true);
		}
	}

	private void AddRows(int nFirst, boolean bStart)
	{
		// Every new row gets its table back-reference; with bStart, rows still waiting become
		// queued.
		for (int nRow = nFirst; nRow < m_arRows.size(); nRow++)
		{
			m_arRows.get(nRow).SetTable(this);

			if (bStart && m_arRows.get(nRow).GetState() == STATE_WAITING)
			{
				m_arRows.get(nRow).SetState(STATE_QUEUED, null);
			}
		}

		// The model is told only when rows were actually added, so an empty drop or a fully
		// skipped expansion fires nothing.
		if (m_arRows.size() > nFirst)
		{
			m_rModel.fireTableRowsInserted(nFirst, m_arRows.size() - 1);
		}

		OnStatesChanged();
	}

	private int GetSimultaneousTransfers()
	{
		// Preference value, 2 if unset; it sets both the worker count and the number of usable
		// slots.
		return CRhinoApp.GET_RHINO_APP().GetPrefInt(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 2);
	}

	private void OnStatesChanged()
	{
		int nLimit = GetSimultaneousTransfers();

		// Workers are created up to the limit and never removed here, each with a null running
		// slot beside it.
		while (m_arWorkers.size() < nLimit)
		{
			CWorkerThread rWorker = new CWorkerThread();

			rWorker.SetThreadName("Transfer_Worker_" + (m_arWorkers.size() + 1));
			rWorker.Start();
			m_arWorkers.add(rWorker);
			m_arRunning.add(null);
		}

		// Each queued row not already running takes the first free slot if that slot is below the
		// limit; with limit 2, slots [A, null] and queued rows B and C, B starts on
		// Transfer_Worker_2 and C waits.
		for (CSUSourceMsg rMsg : m_arRows)
		{
			int nFree = m_arRunning.indexOf(null);

			if (nFree >= 0 && nFree < nLimit && rMsg.GetState() == STATE_QUEUED && !m_arRunning.contains(rMsg))
			{
				m_arRunning.set(nFree, rMsg);
				rMsg.SetThreadName(m_arWorkers.get(nFree).GetThreadName());
				rMsg.SetState(STATE_RUNNING, null);
				// ResetBytesDone runs on every start, including the restart of a paused row.
				rMsg.ResetBytesDone();
				m_arWorkers.get(nFree).NewMessage(rMsg);
			}
		}

		repaint();
		PostUpdateTransferBtns(false);
	}

	public void PostTransferEnded(CSUSourceMsg rMsg, boolean bCompleted, String sError)
	{
		// Defers to the Swing event thread, so the row and slot lists are updated there rather
		// than on the caller's thread.
		SwingUtilities.invokeLater(() -> OnTransferEnded(rMsg, bCompleted, sError));
	}

	private void OnTransferEnded(CSUSourceMsg rMsg, boolean bCompleted, String sError)
	{
		// Frees the worker's slot before the state change so that OnStatesChanged can refill it.
		m_arRunning.set(m_arRunning.indexOf(rMsg), null);

		if (bCompleted)
		{
			rMsg.SetState(STATE_COMPLETED, null);
			CRhinoApp.GET_RHINO_APP().NewMessage(new CUIMessage(8012, rMsg));

			if (!(rMsg instanceof CDownloadMsg))
			{
				// Uploads and deletes change the server: record the parent of the upload target or
				// of the deleted source.
				CFile fServerFile = (rMsg instanceof CUploadMsg) ? rMsg.GetTargetFile() : rMsg.GetSourceFile();

				m_setDoneDirs.add(CString.GetParentPath(fServerFile.GetAbsPath(), false));
			}
		}
		else if (sError != null && rMsg.GetState() == STATE_RUNNING)
		{
			// A failure only overrides a still running row, so a row paused or cancelled meanwhile
			// keeps that state.
			rMsg.SetState(STATE_FAILED, sError);
		}

		OnStatesChanged();

		// Once every slot is idle, CWorkerThreadMsg 3520 is posted only if some recorded directory
		// lies under the working directory: "/docs/sub" matches "/docs" because it starts with
		// "/docs/". The set is cleared either way.
		if (!m_setDoneDirs.isEmpty() && m_arRunning.stream().allMatch(Objects::isNull))
		{
			String sWorkingDir = FetchCurWorkingDir();

			if (sWorkingDir != null && m_setDoneDirs.stream().anyMatch(sDoneDir -> sDoneDir.startsWith(EnsureSlash(sWorkingDir))))
			{
				CRhinoApp.GET_RHINO_APP().NewMessage(new CWorkerThreadMsg(3520));
			}

			m_setDoneDirs.clear();
		}
	}

	private static int GetStateMask(int nCmdID)
	{
		// Commands without a case below, such as opening a file or removing rows, match rows in
		// any state.
		int nMask = STATE_WAITING | STATE_QUEUED | STATE_RUNNING | STATE_PAUSED | STATE_COMPLETED | STATE_FAILED | STATE_CANCELLED | STATE_SKIPPED | STATE_STOPPED;

		switch (nCmdID)
		{
		case 3502:
		case 3515:
			nMask = STATE_WAITING | STATE_QUEUED;
			break;

		case 3503:
		case 3508:
		case 3521:
			nMask = STATE_WAITING | STATE_QUEUED | STATE_RUNNING | STATE_PAUSED | STATE_STOPPED;
			break;

		case 3504:
			nMask = STATE_RUNNING;
			break;

		case 3505:
		case 3514:
			nMask = STATE_PAUSED;
			break;

		case 3506:
			nMask = STATE_WAITING | STATE_PAUSED | STATE_STOPPED;
			break;

		case 3507:
			nMask = STATE_PAUSED | STATE_COMPLETED | STATE_FAILED | STATE_CANCELLED | STATE_SKIPPED | STATE_STOPPED;
			break;

		case 3511:
			nMask = STATE_COMPLETED;
			break;

		case 3512:
			nMask = STATE_CANCELLED;
			break;

		case 3513:
			nMask = STATE_SKIPPED;
			break;

		case 3516:
			nMask = STATE_STOPPED;
			break;
		}

		return nMask;
	}

	private static File GetLocalFile(CSUSourceMsg rMsg)
	{
		CFile fLocal = (rMsg instanceof CUploadMsg) ? rMsg.GetSourceFile() : rMsg.GetTargetFile();

		return (fLocal instanceof CLocalFile) ? ((CLocalFile)fLocal).GetFile() : null;
	}

	private ArrayList<Integer> GetCmdRows(int nCmdID)
	{
		ArrayList<Integer> arCmdRows = new ArrayList<Integer>();
		// IDs 3511 and above act on all rows, lower ones only on selected rows.
		boolean bAllRows = (nCmdID >= 3511);

		for (int nRow = 0; nRow < m_arRows.size(); nRow++)
		{
			File fLocal = GetLocalFile(m_arRows.get(nRow));

			// A row qualifies when its state bit is in the command's mask; 3500 also needs a local
			// file, and 3501 one that exists as a regular file.
			if ((bAllRows || isRowSelected(nRow)) && (m_arRows.get(nRow).GetState() & GetStateMask(nCmdID)) != 0
				&& (nCmdID != 3500 || fLocal != null) && (nCmdID != 3501 || (fLocal != null && fLocal.isFile())))
			{
				arCmdRows.add(nRow);
			}
		}

		return arCmdRows;
	}

	private void OnTransferCmd(int nCmdID)
	{
		ArrayList<Integer> arCmdRows = GetCmdRows(nCmdID);

		// Walks matching rows from last to first, so removing a row does not shift the indices
		// still to be handled.
		for (int nIdx = arCmdRows.size() - 1; nIdx >= 0; nIdx--)
		{
			int nRow = arCmdRows.get(nIdx);
			CSUSourceMsg rMsg = m_arRows.get(nRow);

			switch (nCmdID)
			{
			case 3500:
			case 3501:
				try
				{
					// 3500 opens the local file's parent folder and 3501 the file itself; a
					// failure keeps the state and only sets an explanatory state text.
					Desktop.getDesktop().open((nCmdID == 3500) ? GetLocalFile(rMsg).getAbsoluteFile().getParentFile() : GetLocalFile(rMsg));
				}
				catch (Exception e)
				{
					rMsg.SetState(rMsg.GetState(), CString.LoadString("IDS_XFER_NO_DESKTOP"));
				}
				break;

			case 3502:
				rMsg.SetState(STATE_STOPPED, null);
				break;

			case 3503:
				rMsg.SetState(STATE_SKIPPED, null);
				break;

			case 3504:
				rMsg.SetState(STATE_PAUSED, null);
				break;

			case 3505:
			case 3506:
			case 3507:
				rMsg.SetState(STATE_QUEUED, null);
				break;

			case 3508:
			case 3521:
				rMsg.SetState(STATE_CANCELLED, null);
				break;

			default:
				// Removal: a running row is cancelled first, then dropped from the list and the
				// model.
				if (rMsg.GetState() == STATE_RUNNING)
				{
					rMsg.SetState(STATE_CANCELLED, null);
				}

				m_arRows.remove(nRow);
				m_rModel.fireTableRowsDeleted(nRow, nRow);
				break;
			}
		}

		OnStatesChanged();
	}

	/**
	 * Returns the label only when the command matches at least one row and every matching row is
	 * in nState, otherwise null.
	 */
	private String GetBtnDesc(int nCmdID, int nState, String sKey)
	{
		ArrayList<Integer> arCmdRows = GetCmdRows(nCmdID);
		boolean bAll = !arCmdRows.isEmpty();

		for (int nRow : arCmdRows)
		{
			bAll &= (m_arRows.get(nRow).GetState() == nState);
		}

		return bAll ? CString.LoadString(sKey) : null;
	}

	private void PostUpdateTransferBtns(boolean bForceText)
	{
		boolean[] abEnabled = new boolean[CUpdateTransferBtns.BTN_CMD_IDS.length];
		// Start reads as resume when every row it applies to is paused, restart as retry when
		// every such row failed.
		String sStartBtnDesc = GetBtnDesc(3506, STATE_PAUSED, "IDS_RESUME_MENU");
		String sRestartBtnDesc = GetBtnDesc(3507, STATE_FAILED, "IDS_RETRY_MENU");
		// Labels are sent when forced or when either differs from what was last posted.
		boolean bDispatchText = bForceText || !Objects.equals(sStartBtnDesc, m_sStartBtnDesc) || !Objects.equals(sRestartBtnDesc, m_sRestartBtnDesc);

		for (int nIdx = 0; nIdx < abEnabled.length; nIdx++)
		{
			// Each button is enabled when its command matches at least one row, in BTN_CMD_IDS
			// order.
			abEnabled[nIdx] = !GetCmdRows(CUpdateTransferBtns.BTN_CMD_IDS[nIdx]).isEmpty();
		}

		m_sStartBtnDesc = sStartBtnDesc;
		m_sRestartBtnDesc = sRestartBtnDesc;

		CRhinoApp.GET_RHINO_APP().NewMessage(new CUpdateTransferBtns(abEnabled, true, bDispatchText, sStartBtnDesc, sRestartBtnDesc));
	}
}
