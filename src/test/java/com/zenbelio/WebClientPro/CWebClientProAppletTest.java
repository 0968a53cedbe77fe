/*
 * Tests the applet's dialogue with the hosting page. CPageWindow records each page function call
 * as "name[args]" in m_arCalls and answers the opaque-layer calls by reporting the applet hidden
 * or visible. StartApplet gives it the name/value parameters, wires it in as stub and page window,
 * and runs init and start on the event thread. Tests drive the applet's page-facing methods,
 * answer its dialogs and file choosers, and compare the recorded calls, grid rows and server
 * files. The gate works as in the transfer tests, but the override also calls the base method, so
 * the page still sees the working state change.
 */
package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.CBrowserPageStandIn;
import stubs.CFileServerStandIn;

public class CWebClientProAppletTest
{
	private final List<String> m_arCalls = new ArrayList<String>();
	private CWebClientProApplet m_Applet;
	private CFileServerStandIn m_rServer;
	private volatile boolean m_bGateClosed;
	/**
	 * When false, the page does not answer OnShowOpaqueLayer, so a test can check that no dialog
	 * appears until it calls OnAppletIsHidden itself.
	 */
	private volatile boolean m_bAnswerHidden = true;

	@TempDir
	File m_fTemp;

	private class CPageWindow extends CBrowserPageStandIn
	{
		private final Map<String, String> m_mapParams = new HashMap<String, String>();

		@Override
		public synchronized Object call(String sName, Object... arArgs)
		{
			m_arCalls.add(sName + Arrays.toString(arArgs));

			if (sName.equals("OnShowOpaqueLayer") && m_bAnswerHidden)
			{
				m_Applet.OnAppletIsHidden(800, 600);
			}
			else if (sName.equals("OnHideOpaqueLayer"))
			{
				m_Applet.OnAppletIsVisible();
			}

			return Boolean.TRUE;
		}

		@Override
		public String getParameter(String sName)
		{
			return m_mapParams.get(sName);
		}
	}

	private void StartApplet(String... asParams) throws Exception
	{
		CPageWindow rPage = new CPageWindow();

		// Parameters arrive as name/value pairs; an odd count fails with an index error.
		for (int nIdx = 0; nIdx < asParams.length; nIdx += 2)
		{
			rPage.m_mapParams.put(asParams[nIdx], asParams[nIdx + 1]);
		}

		SwingUtilities.invokeAndWait(() ->
		{
			m_Applet = new CWebClientProApplet()
			{
				@Override
				public void SetAppletIsWorking(boolean bWorking)
				{
					super.SetAppletIsWorking(bWorking);

					while (bWorking && m_bGateClosed)
					{
						LockSupport.parkNanos(10000000L);
					}
				}
			};
			m_Applet.setStub(rPage);
			m_Applet.SetPageWindow(rPage);
			m_Applet.init();
			m_Applet.start();
		});
	}

	@AfterEach
	void StopApplet() throws Exception
	{
		// Reopens the gate first so threads held in SetAppletIsWorking can finish before the
		// server stops and the applet is destroyed.
		m_bGateClosed = false;

		if (m_rServer != null)
		{
			m_rServer.Stop();
		}

		SwingUtilities.invokeAndWait(() -> m_Applet.destroy());

		// These page-item values are static. StartCallsThePageInitFunction changes them through
		// parameters, so they are reset to the defaults its first assertion expects.
		CWebClientProApplet.WEB_PAGE_ITEMS.ON_INIT.SetValue("OnInit");
		CWebClientProApplet.WEB_PAGE_ITEMS.APPLET_ID.SetValue("MultiTransferAppletID");
	}

	private List<String> GetCalls(String sNames)
	{
		synchronized (m_Applet.GetPageWindow())
		{
			// Keeps, in call order, the calls whose name before '[' is one of the space-separated
			// names.
			return m_arCalls.stream().filter(s -> Arrays.asList(sNames.split(" ")).contains(s.substring(0, s.indexOf('[')))).toList();
		}
	}

	private static JDialog Shown() throws Exception
	{
		CTestSupport.WaitFor(() -> CTestSupport.Shown(JDialog.class) != null, 5000);

		return (JDialog)CTestSupport.Shown(JDialog.class);
	}

	private String CloseMessageBox() throws Exception
	{
		// Expects the JOptionPane as the first child of the dialog's content pane. Setting its
		// value closes the dialog, and the message text is returned for checking.
		JOptionPane rPane = (JOptionPane)Shown().getContentPane().getComponent(0);

		SwingUtilities.invokeLater(() -> rPane.setValue(JOptionPane.OK_OPTION));
		CTestSupport.WaitFor(() -> !rPane.isShowing(), 5000);

		return rPane.getMessage().toString();
	}

	@Test
	void StartCallsThePageInitFunction() throws Exception
	{
		StartApplet();
		// With no parameters the default init function gets the default applet id.
		assertEquals(List.of("OnInit[MultiTransferAppletID]"), GetCalls("OnInit MyInit"));

		StopApplet();
		m_arCalls.clear();
		StartApplet("oninitfunc", "MyInit", "appletid", "X");
		assertEquals(List.of("MyInit[X]"), GetCalls("OnInit MyInit"));
	}

	@Test
	void OpaqueLayerWrapsNestedDialogsOnceAndGatesThem() throws Exception
	{
		StartApplet();
		// Dialogs cannot show until the page has reported the applet hidden.
		assertFalse(CWebClientProApp.GET_APP().CheckCanShowDialogs());

		// Each ID is posted twice, yet the assertion below expects a single OnShowOpaqueLayer and
		// a single OnHideOpaqueLayer, so repeated messages must nest.
		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5200));
		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5200));
		CTestSupport.WaitFor(() -> m_Applet.IsAppletHidden(), 5000);
		assertTrue(CWebClientProApp.GET_APP().CheckCanShowDialogs());

		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5201));
		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5201));
		CTestSupport.WaitFor(() -> GetCalls("OnActivateBrowser").size() > 0, 5000);

		assertEquals(List.of("OnShowOpaqueLayer[]", "OnHideOpaqueLayer[]", "OnActivateBrowser[]"), GetCalls("OnShowOpaqueLayer OnHideOpaqueLayer OnActivateBrowser"));
		assertFalse(CWebClientProApp.GET_APP().CheckCanShowDialogs());
	}

	@Test
	void UploadWithEmptyDirIsRefused() throws Exception
	{
		StartApplet();
		// An empty directory must produce no wait cursor and leave the working flag at 0. Waiting
		// for the layer call gives message handling time to run before these negative checks.
		m_Applet.OnAppletUpload("");

		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5200));
		CTestSupport.WaitFor(() -> GetCalls("OnShowOpaqueLayer").size() > 0, 5000);

		assertEquals(List.of(), GetCalls("OnShowWaitCursor OnHideWaitCursor"));
		assertEquals(0, m_Applet.OnAppletIsWorking());
	}

	@Test
	void LocaleSwitchesAndConnectionInfoIsShown() throws Exception
	{
		// "li" gives the starting locale; InitLocale switches it later.
		StartApplet("li", "en,US", "hh", "127.0.0.1", "sp", "4711", "esi", "S1");

		m_Applet.OnShowConnectionInfo();
		assertEquals("Host: 127.0.0.1\nPort: 4711\nSession: S1", CloseMessageBox());

		m_Applet.InitLocale("de,DE");
		m_Applet.OnShowLocale();
		assertEquals("Language: de\nCountry: DE", CloseMessageBox());
	}

	private void StartWithServer(String sWorkingDir) throws Exception
	{
		new File(m_fTemp, "root").mkdirs();
		m_rServer = new CFileServerStandIn(m_fTemp + "/root", 0, "S1");
		StartApplet("hh", "127.0.0.1", "sp", "" + m_rServer.GetPort(), "esi", "S1");
		m_Applet.OnAppletSetWorkingDir(sWorkingDir);
		CWebClientProApp.GET_APP().SetPref(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 2);
		CWebClientProApp.GET_APP().SetPref(CRhinoApp.PREF_CONFIRM_DELETE, true);
	}

	private File Local(String sPath) throws Exception
	{
		File fFile = new File(m_fTemp, sPath);

		fFile.getParentFile().mkdirs();
		Files.writeString(fFile.toPath(), sPath);

		return fFile;
	}

	private List<String> Args(String sName)
	{
		// Takes the text between the first '[' and the last character of each call and splits it
		// on ", ". A null argument appears as "null", and an argument that itself contains ", "
		// splits too.
		return GetCalls(sName).stream().flatMap(s -> Arrays.stream(s.substring(s.indexOf('[') + 1, s.length() - 1).split(", "))).toList();
	}

	/**
	 * Treats each block of 16 arguments as one row and keeps its first nFields, sorted so that row
	 * order does not matter; e.g. two rows are 32 arguments.
	 */
	private String GridRows(int nFields)
	{
		List<String> arArgs = Args("OnProcessGridItems");
		TreeSet<String> setRows = new TreeSet<String>();

		for (int nIdx = 0; nIdx < arArgs.size(); nIdx += 16)
		{
			setRows.add(String.join(",", arArgs.subList(nIdx, nIdx + nFields)));
		}

		return setRows.toString();
	}

	/**
	 * Expects the JFileChooser as the first content child. Selection and approval are queued on
	 * the event thread, so this returns without waiting for the chooser to close.
	 */
	private static void Choose(File... afFiles) throws Exception
	{
		JFileChooser rChooser = (JFileChooser)Shown().getContentPane().getComponent(0);

		SwingUtilities.invokeLater(() ->
		{
			rChooser.setSelectedFiles(afFiles);
			rChooser.approveSelection();
		});
	}

	@Test
	void StartFlagsAndUploadTellThePage() throws Exception
	{
		StartWithServer("%2Fup");
		CTestSupport.WaitFor(() -> GetCalls("OnUpdateStartBtnText").size() > 0, 5000);
		// Before any transfer, all 18 flags are "0" and the start button texts are "Start" and
		// "Restart".
		assertEquals(Collections.nCopies(18, "0"), Args("OnUpdateTransferBtns"));
		assertEquals(List.of("Start", "Restart"), Args("OnUpdateStartBtnText"));

		m_bGateClosed = true;
		m_Applet.OnAppletUpload("%2Fup");
		Choose(Local("a.txt"), Local("b.txt"));
		// The gate holds the uploads, so the applet reports working as 1 once the wait cursor is
		// hidden again.
		CTestSupport.WaitFor(() -> m_Applet.OnAppletIsWorking() == 1 && GetCalls("OnHideWaitCursor").size() > 0, 5000);
		assertEquals(List.of("OnShowWaitCursor[]", "OnHideWaitCursor[]"), GetCalls("OnShowWaitCursor OnHideWaitCursor"));

		m_bGateClosed = false;
		// Two grid rows of 16 arguments each and one all-done call mark the end.
		CTestSupport.WaitFor(() -> Args("OnProcessGridItems").size() == 32 && GetCalls("OnAllDoneInCurDir").size() == 1, 5000);
		assertEquals(0, m_Applet.OnAppletIsWorking());
		assertEquals("[a.txt, b.txt]", new TreeSet<String>(List.of(new File(m_fTemp, "root/up").list())).toString());
		assertEquals("[0,%2Fup%2F,a.txt, 0,%2Fup%2F,b.txt]", GridRows(3));

		Local("dir/c.txt");
		m_Applet.OnAppletUpload("%2Fup");
		// Choosing a folder uploads it, which must give a second all-done call.
		Choose(new File(m_fTemp, "dir"));
		CTestSupport.WaitFor(() -> GetCalls("OnAllDoneInCurDir").size() == 2, 5000);
	}

	@Test
	void RowsAddedWhileTheTimerSendsAllReachThePage() throws Exception
	{
		StartApplet();

		// 300 grid items are posted 1 ms apart while each GetFileData stalls for 2 ms, so items
		// keep arriving while earlier ones are being sent. The wait counts non-null arguments
		// across all calls, and they must total 300.
		for (int nIdx = 0; nIdx < 300; nIdx++)
		{
			CWebClientProAppletCommMsg rMsg = new CWebClientProAppletCommMsg(IWebClientProConsts.ON_MSG_ADD_GRID_ITEM, m_Applet, null);

			rMsg.SetGridItem(new CWebPageGridItem(new String[] { "" + nIdx }, CWebPageGridItem.TYPE.UPLOADED)
			{
				@Override
				public String[] GetFileData()
				{
					LockSupport.parkNanos(2000000L);

					return super.GetFileData();
				}
			});
			m_Applet.GetCommunicationThread().NewMessage(rMsg);
			LockSupport.parkNanos(1000000L);
		}

		CTestSupport.WaitFor(() -> Args("OnProcessGridItems").stream().filter(s -> !s.equals("null")).count() == 300, 10000);
	}

	@Test
	void DownloadAndDeleteTwoPathsFromThePage() throws Exception
	{
		StartWithServer("%2F");
		Local("root/f1.txt");
		Local("root/d/f2.txt");
		new File(m_fTemp, "dl").mkdirs();

		// Two encoded paths joined with "|".
		m_Applet.OnAppletDownload("%2Ff1.txt|%2Fd%2F");
		Choose(new File(m_fTemp, "dl"));
		CTestSupport.WaitFor(() -> new File(m_fTemp, "dl/d/f2.txt").exists() && new File(m_fTemp, "dl/f1.txt").exists() && m_Applet.OnAppletIsWorking() == 0, 5000);

		m_Applet.OnAppletDelete("%2Ff1.txt|%2Fd%2F");
		CTestSupport.Answer(JDialog.class, "Yes");
		CTestSupport.WaitFor(() -> Args("OnProcessGridItems").size() == 32 && GetCalls("OnAllDoneInCurDir").size() == 1, 5000);
		assertEquals(0, new File(m_fTemp, "root").list().length);
		// The first seven fields of each deleted row, sorted.
		assertEquals("[1,%2F,d,-1,0,%2Fd%2F,1, 1,%2F,f1.txt,-1,0,%2Ff1.txt,0]", GridRows(7));
	}

	@Test
	void AboutAndOptionsShowOnlyOnTheCoveredPage() throws Exception
	{
		StartApplet();
		// From here on the page no longer answers the layer call by itself.
		m_bAnswerHidden = false;

		for (Runnable rShow : new Runnable[] { m_Applet::OnAppletShowAboutDlg, m_Applet::OnAppletShowOptionsDlg })
		{
			int nShown = GetCalls("OnShowOpaqueLayer").size();

			rShow.run();
			CTestSupport.WaitFor(() -> GetCalls("OnShowOpaqueLayer").size() > nShown, 5000);
			// The sleep and flush give any dialog time to appear, so the check that none shows
			// does not pass just because it came early.
			Thread.sleep(300);
			CTestSupport.FlushEDT();
			assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog));

			// Reporting hidden lets the held dialog show; after OK the browser must be
			// reactivated.
			m_Applet.OnAppletIsHidden(800, 600);
			CTestSupport.Answer(JDialog.class, "OK");
			CTestSupport.WaitFor(() -> GetCalls("OnActivateBrowser").size() > nShown, 5000);
		}

		// Each dialog must yield exactly one show, hide and activate call, in that order.
		assertEquals(Collections.nCopies(2, List.of("OnShowOpaqueLayer[]", "OnHideOpaqueLayer[]", "OnActivateBrowser[]")).stream().flatMap(List::stream).toList(), GetCalls("OnShowOpaqueLayer OnHideOpaqueLayer OnActivateBrowser"));
	}

	private String States() throws Exception
	{
		CTransferTreeTable rTable = CWebClientProApp.GET_APP().GetMainWnd().GetTransferTreeTable();
		// A one-element array lets the event-thread lambda append to the result.
		String[] asStates = { "" };

		SwingUtilities.invokeAndWait(() ->
		{
			for (int nRow = 0; nRow < rTable.getRowCount(); nRow++)
			{
				asStates[0] += rTable.getValueAt(nRow, 4) + ",";
			}
		});

		return asStates[0];
	}

	@Test
	void TransferCommandsFromThePageReachTheTable() throws Exception
	{
		StartWithServer("%2Fup");
		m_bGateClosed = true;
		m_Applet.OnAppletUpload("%2Fup");
		Choose(Local("a.txt"), Local("b.txt"), Local("c.txt"));
		CTestSupport.WaitFor(() -> m_Applet.OnAppletIsWorking() == 1, 5000);
		assertEquals("Running,Running,Queued,", States());

		// Pause and resume act on the selection, so row 0 is selected first.
		SwingUtilities.invokeAndWait(() -> CWebClientProApp.GET_APP().GetMainWnd().GetTransferTreeTable().setRowSelectionInterval(0, 0));
		m_Applet.OnAppletTransferPause();
		assertEquals("Paused,Running,Queued,", States());
		m_Applet.OnAppletTransferResume();
		assertEquals("Queued,Running,Queued,", States());
		m_Applet.OnAppletCancelActiveOperations();
		assertEquals("Cancelled,Cancelled,Cancelled,", States());

		m_bGateClosed = false;
		CTestSupport.WaitFor(() -> m_Applet.OnAppletIsWorking() == 0, 5000);
		assertEquals("Cancelled,Cancelled,Cancelled,", States());
		// No upload reached the server.
		assertFalse(new File(m_fTemp, "root/up").exists());
	}
}
