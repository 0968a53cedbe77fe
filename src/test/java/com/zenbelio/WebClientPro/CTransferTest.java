package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbelio.messages.CUpdateDynamicBtns;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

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
	private volatile boolean m_bGateClosed;
	private final AtomicInteger m_nUploadsDone = new AtomicInteger();
	private final AtomicInteger m_nAllDone = new AtomicInteger();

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
					while (bWorking && m_bGateClosed)
					{
						LockSupport.parkNanos(10000000L);
					}
				}

				@Override
				public void OnUploadComplete(com.zenbelio.messages.CUploadMsg rMsg)
				{
					m_nUploadsDone.incrementAndGet();
				}

				@Override
				public void OnAllDoneInCurDir()
				{
					m_nAllDone.incrementAndGet();
				}
			};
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

		return fFile.exists() ? Files.readString(fFile.toPath()) : null;
	}

	private String States()
	{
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
		CTestSupport.WaitFor(() -> States().equals(sStates) && !m_rApp.AreTransfersInProgress(), 10000);
		assertEquals(sStates, States());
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

	private static Object[] Pairs(Object... arPairs)
	{
		return arPairs;
	}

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

	private static JButton FindButton(Container rParent, String sText)
	{
		JButton rFound = null;

		for (Component rChild : rParent.getComponents())
		{
			if (rFound == null && rChild instanceof JButton && sText.equals(((JButton)rChild).getText()))
			{
				rFound = (JButton)rChild;
			}
			else if (rFound == null && rChild instanceof Container)
			{
				rFound = FindButton((Container)rChild, sText);
			}
		}

		return rFound;
	}

	private static void Answer(String sText) throws Exception
	{
		JButton[] arBtn = new JButton[1];

		CTestSupport.WaitFor(() ->
		{
			for (Window rWnd : Window.getWindows())
			{
				arBtn[0] = (arBtn[0] == null && rWnd.isShowing()) ? FindButton(rWnd, sText) : arBtn[0];
			}

			return arBtn[0] != null;
		}, 5000);
		SwingUtilities.invokeLater(arBtn[0]::doClick);
		CTestSupport.WaitFor(() -> !arBtn[0].isShowing(), 5000);
	}

	@Test
	void UploadsFilesAndFolderAndTellsThePage() throws Exception
	{
		Start("S1", true);
		Local("local/dir/c.txt", "CCC");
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

		SwingUtilities.invokeLater(() -> m_rTable.DownloadItems("/", Pairs("/f1.txt", false, "/f2.txt", false, "/sub/", true), m_fTemp + "/dl", true));
		Answer("Skip");
		Answer("Overwrite");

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

		m_rApp.PostDeleteItems("%2Fa%20b.txt|%2Fx%7Cy.txt|%2Fd%2F");
		Answer("No");
		assertEquals("", States());
		assertTrue(new File(m_fTemp, "root/a b.txt").exists());

		m_rApp.PostDeleteItems("%2Fa%20b.txt|%2Fx%7Cy.txt|%2Fd%2F");
		Answer("Yes");
		WaitStates("Completed,Completed,Completed,");
		assertEquals("x|y.txt", m_rTable.getValueAt(1, 0));
		assertEquals("[c.txt]", java.util.Arrays.toString(new File(m_fTemp, "root").list()));

		SwingUtilities.invokeLater(() -> m_rTable.DeleteItems(false, "/", Pairs("/c.txt", false)));
		Answer("Yes");
		WaitStates("Completed,Completed,Completed,Completed,");
		assertFalse(new File(m_fTemp, "root/c.txt").exists());
	}

	@Test
	void WrongSessionEndsEveryTransferFailed() throws Exception
	{
		Start("WRONG", false);
		Local("root/sub/f.txt", "f");
		Upload(true, "a.txt", "b.txt");
		Run(() -> m_rTable.DownloadItems("/", Pairs("/sub/", true, "/sub/f.txt", false), m_fTemp + "/dl", true));

		String sFailed = "Failed: " + CString.LoadString("IDS_SU_ERROR_1") + " (HTTP status 401, server error 1),";
		WaitStates(sFailed + sFailed + sFailed + sFailed);
		assertFalse(new File(m_fTemp, "root/up").exists());
	}

	@Test
	void QueuedItemsRunAfterAssignThreads() throws Exception
	{
		Start("S1", false);
		Upload(false, "a.txt", "b.txt");
		CTestSupport.FlushEDT();
		assertEquals("Waiting,Waiting,", States());

		Run(() -> m_rApp.OnMessage(new CWorkerThreadMsg(3519)));
		WaitStates("Completed,Completed,");
		assertEquals("b.txt", Read("root/up/b.txt"));
	}

	@Test
	void RulesParentPathAndSimultaneousLimit() throws Exception
	{
		assertEquals("/a/", CString.GetParentPath("/a/b.txt", false));
		assertEquals("/a/", CString.GetParentPath("/a/b/", false));
		assertEquals("/", CString.GetParentPath("/b.txt", false));
		assertEquals("/a", CString.GetParentPath("/a/b.txt", true));

		Start("S1", true);
		m_bGateClosed = true;
		Upload(true, "a.txt", "b.txt", "c.txt");
		CTestSupport.WaitFor(() -> States().equals("Running,Running,Queued,"), 5000);

		m_bGateClosed = false;
		WaitStates("Completed,Completed,Completed,");
	}
}
