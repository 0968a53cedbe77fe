/*
 * End-to-end tests of the transfer table. Each test starts the app against a local file server
 * rooted in a temp "root" folder, queues uploads, downloads or deletes, and checks the state text
 * in column 4 of each row and the files on disk. Several tests pass an applet subclass whose
 * SetAppletIsWorking spins while m_bGateClosed is true, which holds transfers in their running
 * state so commands can be issued mid-transfer; opening the gate lets them finish. Commands go to
 * the app as worker-thread messages carrying numeric IDs, and dialogs are answered by clicking a
 * button by its text.
 */
package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbelio.messages.CUpdateDynamicBtns;
import com.zenbelio.messages.CUpdateTransferBtns;
import com.zenbelio.messages.CUploadMsg;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.CFileServerStandIn;

class CTransferTest
{
	@TempDir
	File m_fTemp;

	private CFileServerStandIn m_rServer;
	private CWebClientProApp m_rApp;
	private CTransferTreeTable m_rTable;
	/**
	 * Written by the test thread and read in the gate loop on transfer threads, hence volatile.
	 */
	private volatile boolean m_bGateClosed;
	/**
	 * Last button-state message the applet received; Flags reads its flag array.
	 */
	private volatile CUpdateTransferBtns m_rBtnMsg;
	private final AtomicInteger m_nUploadsDone = new AtomicInteger();
	private final AtomicInteger m_nAllDone = new AtomicInteger();

	/**
	 * Creates "root" before the server is started on it, and passes host, the server's port and
	 * sSession as the app's arguments. With bApplet the app gets a subclass whose hooks count
	 * upload completions and all-done events and keep the latest button message; otherwise it
	 * starts with no applet. Every test then runs with two simultaneous transfers and with
	 * overwrite and delete confirmation on.
	 */
	private void Start(String sSession, boolean bApplet) throws Exception
	{
		new File(m_fTemp, "root").mkdirs();
		m_rServer = new CFileServerStandIn(m_fTemp + "/root", 0, "S1");
		String[] asArgs = { "-hh,127.0.0.1", "-sp," + m_rServer.GetPort(), "-esi," + sSession };

		if (bApplet)
		{
			CWebClientProApplet rApplet = new CWebClientProApplet()
			{
				@Override
				public void SetAppletIsWorking(boolean bWorking)
				{
					// Holds the caller only while bWorking is true, so a call that clears the
					// working flag is never blocked. Each pass parks for 10 ms.
					while (bWorking && m_bGateClosed)
					{
						LockSupport.parkNanos(10000000L);
					}
				}

				@Override
				public void OnUploadComplete(CUploadMsg rMsg)
				{
					m_nUploadsDone.incrementAndGet();
				}

				@Override
				protected void OnUpdateDynamicBtns(CUpdateDynamicBtns rMsg)
				{
					m_rBtnMsg = (CUpdateTransferBtns)rMsg;
				}

				@Override
				public void OnAllDoneInCurDir()
				{
					m_nAllDone.incrementAndGet();
				}
			};
			// The working dir is set before the app is built; "%2Fup" is the URL-encoded "/up"
			// that the uploads in these tests target.
			rApplet.OnAppletSetWorkingDir("%2Fup");
			SwingUtilities.invokeAndWait(() -> m_rApp = new CWebClientProApp(asArgs, rApplet));
		}
		else
		{
			m_rApp = CTestSupport.StartApp(asArgs);
		}

		m_rTable = m_rApp.GetMainWnd().GetTransferTreeTable();
		m_rApp.SetPref(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 2);
		m_rApp.SetPref(CRhinoApp.PREF_CONFIRM_OVERWRITE, true);
		m_rApp.SetPref(CRhinoApp.PREF_CONFIRM_DELETE, true);
	}

	@AfterEach
	void Stop() throws Exception
	{
		CTestSupport.StopApp(m_rApp);
		m_rServer.Stop();
	}

	private File Local(String sPath, String sData) throws Exception
	{
		File fFile = new File(m_fTemp, sPath);

		fFile.getParentFile().mkdirs();
		Files.writeString(fFile.toPath(), sData);

		return fFile;
	}

	private String Read(String sPath) throws Exception
	{
		File fFile = new File(m_fTemp, sPath);

		// A missing file yields null, so a test can assert that nothing was written.
		return fFile.exists() ? Files.readString(fFile.toPath()) : null;
	}

	private String States()
	{
		// Reads the table on the event thread and gives every row a trailing comma, e.g. two
		// finished rows give "Completed,Completed,".
		StringBuilder sbStates = new StringBuilder();

		Run(() ->
		{
			for (int nRow = 0; nRow < m_rTable.getRowCount(); nRow++)
			{
				sbStates.append(m_rTable.getValueAt(nRow, 4)).append(',');
			}
		});

		return sbStates.toString();
	}

	private void WaitStates(String sStates) throws Exception
	{
		// Row text can already match while work is still running, so the wait also requires that
		// no transfers are in progress.
		CTestSupport.WaitFor(() -> States().equals(sStates) && !m_rApp.AreTransfersInProgress(), 10000);
		assertEquals(sStates, States());
	}

	private String ServerFiles(String sDir)
	{
		// Sorts the names so the comparison does not depend on listing order; the folder must
		// exist.
		return new TreeSet<String>(Arrays.asList(new File(m_fTemp, "root/" + sDir).list())).toString();
	}

	private void Select(int nFirst, int nLast)
	{
		Run(() -> m_rTable.setRowSelectionInterval(nFirst, nLast));
	}

	/**
	 * Selects the contiguous range from the first to the last given row, ignoring any rows in
	 * between. With no rows the current selection stays. The command is then handled synchronously
	 * on the event thread, so callers can check states right after.
	 */
	private void Cmd(int nCmdID, int... anRows)
	{
		if (anRows.length > 0)
		{
			Select(anRows[0], anRows[anRows.length - 1]);
		}

		Run(() -> m_rApp.OnMessage(new CWorkerThreadMsg(nCmdID)));
	}

	/**
	 * Returns only once transfers are in progress, so callers find the rows held in their running
	 * state behind the closed gate.
	 */
	private void StartGated(String... asNames) throws Exception
	{
		Start("S1", true);
		m_bGateClosed = true;
		Upload(true, asNames);
		CTestSupport.WaitFor(m_rApp::AreTransfersInProgress, 5000);
	}

	private static void Run(Runnable rRun)
	{
		try
		{
			SwingUtilities.invokeAndWait(rRun);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Names ending in "/" refer to folders under "local" that the caller has already filled. Other
	 * names become files whose content is their own name. The table receives a flat array
	 * alternating path and is-directory flag, e.g. "a.txt","dir/" give [.../local/a.txt, false,
	 * .../local/dir, true]. With bStart false the rows stay Waiting.
	 */
	private void Upload(boolean bStart, String... asNames) throws Exception
	{
		ArrayList<Object> arPairs = new ArrayList<Object>();

		for (String sName : asNames)
		{
			File fFile = sName.endsWith("/") ? new File(m_fTemp, "local/" + sName) : Local("local/" + sName, sName);

			arPairs.add(fFile.getPath());
			arPairs.add(fFile.isDirectory());
		}

		Run(() -> m_rTable.UploadItems(null, arPairs.toArray(), "/up", bStart));
	}

	@Test
	void UploadsFilesAndFolderAndTellsThePage() throws Exception
	{
		Start("S1", true);
		Local("local/dir/c.txt", "CCC");
		// The folder counts as a single row, so three rows are expected.
		Upload(true, "a.txt", "b.txt", "dir/");

		WaitStates("Completed,Completed,Completed,");
		assertEquals("a.txt", Read("root/up/a.txt"));
		assertEquals("CCC", Read("root/up/dir/c.txt"));
		assertEquals(3, m_nUploadsDone.get());
		CTestSupport.WaitFor(() -> m_nAllDone.get() == 1, 5000);
	}

	@Test
	void DownloadsAndAsksBeforeOverwriting() throws Exception
	{
		Start("S1", false);
		Local("root/f1.txt", "one");
		Local("root/f2.txt", "two");
		Local("root/sub/f3.txt", "three");
		Local("dl/f1.txt", "old");
		Local("dl/f2.txt", "old");

		// Queued with invokeLater so that this thread stays free to answer the two overwrite
		// prompts. Skip answers for f1 and Overwrite for f2, which gives
		// "Skipped,Completed,Completed,".
		SwingUtilities.invokeLater(() -> m_rTable.DownloadItems("/", List.of("/f1.txt", false, "/f2.txt", false, "/sub/", true).toArray(), m_fTemp + "/dl", true));
		CTestSupport.Answer(Window.class, "Skip");
		CTestSupport.Answer(Window.class, "Overwrite");

		WaitStates("Skipped,Completed,Completed,");
		assertEquals("old", Read("dl/f1.txt"));
		assertEquals("two", Read("dl/f2.txt"));
		assertEquals("three", Read("dl/sub/f3.txt"));
	}

	@Test
	void DeletesPageItemsOnlyAfterYes() throws Exception
	{
		Start("S1", false);
		Local("root/a b.txt", "");
		Local("root/x|y.txt", "");
		Local("root/d/e.txt", "");
		Local("root/c.txt", "");

		// Paths are URL-encoded and joined with "|", so a literal "|" in a name is sent as %7C and
		// is not taken as a separator.
		m_rApp.PostDeleteItems("%2Fa%20b.txt|%2Fx%7Cy.txt|%2Fd%2F");
		CTestSupport.Answer(Window.class, "No");
		// Answering No must not add any row.
		assertEquals("", States());

		m_rApp.PostDeleteItems("%2Fa%20b.txt|%2Fx%7Cy.txt|%2Fd%2F");
		CTestSupport.Answer(Window.class, "Yes");
		WaitStates("Completed,Completed,Completed,");
		// The table shows the decoded name.
		assertEquals("x|y.txt", m_rTable.getValueAt(1, 0));
		assertEquals("[c.txt]", ServerFiles(""));

		SwingUtilities.invokeLater(() -> m_rTable.DeleteItems(false, "/", List.of("/c.txt", false).toArray()));
		CTestSupport.Answer(Window.class, "Yes");
		WaitStates("Completed,Completed,Completed,Completed,");
		assertEquals("[]", ServerFiles(""));

		File fLocal = Local("local/l.txt", "");
		// Deletes one existing local file and one that does not exist; the missing one must end
		// Failed with the loaded error text.
		SwingUtilities.invokeLater(() -> m_rTable.DeleteItems(true, m_fTemp.getPath(), List.of(fLocal.getPath(), false, m_fTemp + "/none.txt", false).toArray()));
		CTestSupport.Answer(Window.class, "Yes");
		WaitStates("Completed,Completed,Completed,Completed,Completed,Failed: " + CString.LoadString("IDS_SU_ERROR_6") + ",");
		assertFalse(fLocal.exists());
	}

	@Test
	void WrongSessionEndsEveryTransferFailed() throws Exception
	{
		// The server was created for session "S1", so every row must fail with HTTP 401.
		Start("WRONG", false);
		Local("root/sub/f.txt", "f");
		Upload(true, "a.txt", "b.txt");
		Run(() -> m_rTable.DownloadItems("/", List.of("/sub/", true, "/sub/f.txt", false).toArray(), m_fTemp + "/dl", true));

		String sFailed = "Failed: " + CString.LoadString("IDS_SU_ERROR_1") + " (HTTP status 401, server error 1),";
		WaitStates(sFailed + sFailed + sFailed + sFailed);
		assertFalse(new File(m_fTemp, "root/up").exists());
	}

	@Test
	void QueuedItemsRunAfterAssignThreads() throws Exception
	{
		Start("S1", false);
		// With bStart false the rows wait; the command sent below is expected to start them.
		Upload(false, "a.txt", "b.txt");
		CTestSupport.FlushEDT();
		assertEquals("Waiting,Waiting,", States());

		Cmd(3519);
		WaitStates("Completed,Completed,");
		assertEquals("b.txt", Read("root/up/b.txt"));
	}

	@Test
	void RulesParentPathAndSimultaneousLimit() throws Exception
	{
		// The trailing slash is kept unless the second argument is true.
		assertEquals("/a/", CString.GetParentPath("/a/b.txt", false));
		assertEquals("/", CString.GetParentPath("/b.txt", false));
		assertEquals("/a", CString.GetParentPath("/a/b.txt", true));

		StartGated("a.txt", "b.txt", "c.txt");
		// With the limit at two, the third row stays Queued.
		CTestSupport.WaitFor(() -> States().equals("Running,Running,Queued,"), 5000);

		// After the limit drops to one, this command must leave a single row running; the check
		// comes straight after because Cmd runs synchronously.
		m_rApp.SetPref(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 1);
		Cmd(3104);
		assertEquals("Running,Queued,Queued,", States());

		m_bGateClosed = false;
		WaitStates("Completed,Completed,Completed,");
	}

	@Test
	void StartPauseResume() throws Exception
	{
		Start("S1", true);
		m_bGateClosed = true;
		// The rows are added unstarted; only row 0 is started, and the gate holds it.
		Upload(false, "a.txt", "b.txt");
		Cmd(3506, 0);
		CTestSupport.WaitFor(m_rApp::AreTransfersInProgress, 5000);
		Cmd(3504);
		m_bGateClosed = false;
		// Opening the gate lets the paused row settle as Paused rather than complete; row 1 was
		// never started.
		WaitStates("Paused,Waiting,");
		assertEquals(null, Read("root/up/a.txt"));

		Cmd(3505);
		WaitStates("Completed,Waiting,");
		assertEquals("[a.txt]", ServerFiles("up"));
	}

	@Test
	void CancelSkipRestart() throws Exception
	{
		StartGated("a.txt", "b.txt", "c.txt");
		// Commands on rows 0 and 2 take effect at once, while the gate still holds row 1 running.
		Cmd(3508, 0);
		Cmd(3503, 2);
		assertEquals("Cancelled,Running,Skipped,", States());
		m_bGateClosed = false;
		WaitStates("Cancelled,Completed,Skipped,");
		assertEquals("[b.txt]", ServerFiles("up"));

		// The command on the cancelled row sends it again; the Skipped row is left alone.
		Cmd(3507, 0);
		WaitStates("Completed,Completed,Skipped,");
		assertEquals("[a.txt, b.txt]", ServerFiles("up"));
	}

	@Test
	void StopAfterLetsRunningOnesFinish() throws Exception
	{
		StartGated("a.txt", "b.txt", "c.txt");
		Cmd(3502, 0, 2);
		m_bGateClosed = false;
		WaitStates("Completed,Completed,Stopped,");
		assertEquals("[a.txt, b.txt]", ServerFiles("up"));
	}

	@Test
	void RemoveCancelsRunningAndFiltersByState() throws Exception
	{
		// The single held upload is removed, and the gate is reopened so the later uploads run
		// freely.
		StartGated("r.txt");
		Cmd(3509, 0);
		m_bGateClosed = false;
		Upload(false, "a.txt", "b.txt", "c.txt", "d.txt");
		Cmd(3506, 0);
		Cmd(3508, 1);
		Cmd(3503, 2);
		WaitStates("Completed,Cancelled,Skipped,Waiting,");
		assertEquals("[a.txt]", ServerFiles("up"));

		// Each removal command drops only rows in one state, as the assertion after each shows.
		Cmd(3511);
		assertEquals("Cancelled,Skipped,Waiting,", States());
		Cmd(3515);
		assertEquals("Cancelled,Skipped,", States());
		Cmd(3512);
		assertEquals("Skipped,", States());
		Cmd(3517);
		assertEquals("", States());
	}

	/**
	 * Looks up each command's index in BTN_CMD_IDS and appends the flag at that index from the
	 * last button message. FlushEDT runs first so the update caused by a selection change has been
	 * received.
	 */
	private String Flags(int... anCmdIDs) throws Exception
	{
		String sFlags = "";

		CTestSupport.FlushEDT();

		for (int nCmdID : anCmdIDs)
		{
			sFlags += m_rBtnMsg.MakeBtnStateFlagArray()[Arrays.stream(CUpdateTransferBtns.BTN_CMD_IDS).boxed().toList().indexOf(nCmdID)];
		}

		return sFlags;
	}

	@Test
	void ButtonFlagsFollowSelection() throws Exception
	{
		StartGated("a.txt");
		Upload(false, "b.txt");
		Select(0, 0);
		// Row 0 is held running and row 1 is waiting, so the flags differ by selection.
		assertEquals("1100", Flags(3504, 3508, 3506, 3502));
		Select(1, 1);
		assertEquals("0111", Flags(3504, 3508, 3506, 3502));

		Cmd(3504, 0);
		assertEquals("11", Flags(3505, 3506));
		assertEquals("Resume", m_rBtnMsg.GetStartBtnDesc());
		assertTrue(m_rBtnMsg.GetDispatchText());
		m_bGateClosed = false;
		WaitStates("Paused,Waiting,");
	}

	/**
	 * Minimal Transferable with one flavor; getTransferData returns rData whatever flavor is asked
	 * for.
	 */
	private static Transferable Data(DataFlavor rFlavor, Object rData)
	{
		return new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { rFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor rOther)
			{
				return rFlavor.equals(rOther);
			}

			@Override
			public Object getTransferData(DataFlavor rOther)
			{
				return rData;
			}
		};
	}

	@Test
	void DropOfLocalFilesUploadsToWorkingDir() throws Exception
	{
		Start("S1", true);
		File fA = Local("local/a.txt", "A");
		File fB = Local("local/b.txt", "B");
		Run(() -> m_rTable.SetAllowDropData(true));
		TransferHandler rHandler = m_rTable.getTransferHandler();

		// A URI-list string must be refused; a Java file list is imported and uploaded to the
		// working dir "/up".
		assertFalse(rHandler.canImport(new TransferHandler.TransferSupport(m_rTable, Data(new DataFlavor("text/uri-list;class=java.lang.String"), fA.toURI().toString()))));
		Run(() -> assertTrue(rHandler.importData(new TransferHandler.TransferSupport(m_rTable, Data(DataFlavor.javaFileListFlavor, List.of(fA, fB))))));
		WaitStates("Completed,Completed,");
		assertEquals("[a.txt, b.txt]", ServerFiles("up"));
	}
}
