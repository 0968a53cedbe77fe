/*
 * Tests the options dialog, the dialog queue and the image cache through an app subclass. Its main
 * window logs every message ID it receives, and its CheckCanShowDialogs also requires m_bCanShow.
 * The tests read that log to see which messages a dialog action produced and in what order, and
 * clear m_bCanShow to hold dialogs in the queue.
 */
package com.zenbelio.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.zenbelio.WebClientPro.*;
import com.zenbelio.attrs.CContainerAttr;
import com.zenbelio.messages.CAttrMsg;

import java.awt.*;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.*;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.jupiter.api.Test;

import stubs.CFileServerStandIn;

public class CRhinoAppDlgTest
{
	/**
	 * Synchronized because the main window appends while message handling runs, while the test
	 * thread reads and clears the log.
	 */
	private List<Integer> m_arIDs = Collections.synchronizedList(new ArrayList<Integer>());
	private volatile boolean m_bCanShow = true;

	private CWebClientProApp StartApp() throws Exception
	{
		CWebClientProApp[] arApp = new CWebClientProApp[1];

		SwingUtilities.invokeAndWait(() -> arApp[0] = new CWebClientProApp(null, null)
		{
			@Override
			protected CContainerAttr CreateMainWndAttr()
			{
				CContainerAttr rAttr = new CContainerAttr();

				rAttr.SetContainer(new CWebClientProMainWnd()
				{
					@Override
					public void OnMessage(CAttrMsg rMsg)
					{
						m_arIDs.add(rMsg.GetMsgID());
						super.OnMessage(rMsg);
					}
				});
				return rAttr;
			}

			@Override
			protected boolean CheckCanShowDialogs()
			{
				return m_bCanShow && super.CheckCanShowDialogs();
			}
		});
		return arApp[0];
	}

	@Test
	public void OptionsOKStoresAndCancelKeeps() throws Exception
	{
		CWebClientProApp rApp = StartApp();
		// Preferences file the app writes; deleted in the finally block.
		File fPrefs = new File(rApp.GetLocalStoragePathApp() + "App.properties");
		try
		{
			SwingUtilities.invokeAndWait(() ->
			{
				rApp.SetPref(CRhinoApp.PREF_CONFIRM_OVERWRITE, true);
				rApp.SetPref(CRhinoApp.PREF_CONFIRM_DELETE, true);
				rApp.SetPref(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 2);
			});
			// Pass 0 sees true, true, 2, changes them to false, false, 3 and presses OK. Passes 1
			// and 2 find the stored values, change them to true, true, 5 and press Cancel, so the
			// file must still hold the pass-0 values.
			for (int nPass = 0; nPass < 3; nPass++)
			{
				rApp.PostOnShowOptionsDlg();
				CTestSupport.WaitFor(() -> CTestSupport.Shown(COptionsDlg.class) != null, 5000);
				Window rDlg = CTestSupport.Shown(COptionsDlg.class);
				List<JCheckBox> arChecks = CTestSupport.Find(rDlg, JCheckBox.class);
				JSpinner rSpinner = CTestSupport.Find(rDlg, JSpinner.class).get(0);
				boolean bFirst = nPass == 0;
				SwingUtilities.invokeAndWait(() ->
				{
					assertEquals(bFirst, arChecks.get(0).isSelected());
					assertEquals(bFirst, arChecks.get(1).isSelected());
					assertEquals(bFirst ? 2 : 3, rSpinner.getValue());
					arChecks.get(0).setSelected(!bFirst);
					arChecks.get(1).setSelected(!bFirst);
					rSpinner.setValue(bFirst ? 3 : 5);
				});
				m_arIDs.clear();
				CTestSupport.Answer(COptionsDlg.class, bFirst ? "OK" : "Cancel");
				// On OK both IDs must be logged; on Cancel not both.
				assertEquals(bFirst, m_arIDs.containsAll(List.of(4004, 3104)));
				Properties rSaved = new Properties();
				try (FileInputStream rIn = new FileInputStream(fPrefs))
				{
					rSaved.load(rIn);
				}
				assertEquals("false", rSaved.getProperty(CRhinoApp.PREF_CONFIRM_OVERWRITE));
				assertEquals("false", rSaved.getProperty(CRhinoApp.PREF_CONFIRM_DELETE));
				assertEquals("3", rSaved.getProperty(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS));
			}
		}
		finally
		{
			CTestSupport.StopApp(rApp);
			fPrefs.delete();
		}
	}

	@Test
	public void QueueShowsOneAtATimeInOrderWhenAllowed() throws Exception
	{
		// With showing blocked, both requests are logged as 5200 but no dialog appears.
		m_bCanShow = false;
		CWebClientProApp rApp = StartApp();
		try
		{
			JDialog rPlain = new JDialog((Window)null, "Plain", Dialog.ModalityType.APPLICATION_MODAL);
			rApp.PostOnShowOptionsDlg();
			rApp.PostOnShowAboutDlg();
			CTestSupport.WaitFor(() -> Collections.frequency(m_arIDs, 5200) == 2, 5000);
			assertNull(CTestSupport.Shown(Dialog.class));
			m_bCanShow = true;
			rApp.PostProcessDlgQueue();
			CTestSupport.WaitFor(() -> CTestSupport.Shown(COptionsDlg.class) != null, 5000);
			m_arIDs.clear();
			// A plain dialog added while the options dialog is open is queued, and About must not
			// show yet.
			rApp.PostAddDialogToQueue(null, rPlain);
			CTestSupport.WaitFor(() -> m_arIDs.contains(5200), 5000);
			assertNull(CTestSupport.Shown(CAboutDlg.class));
			CTestSupport.Answer(COptionsDlg.class, "Cancel");
			assertFalse(m_arIDs.contains(4004));
			CTestSupport.Answer(CAboutDlg.class, "OK");
			CTestSupport.WaitFor(() -> rPlain.isShowing(), 5000);
			SwingUtilities.invokeLater(() -> rPlain.setVisible(false));
			CTestSupport.WaitFor(() -> Collections.frequency(m_arIDs, 5201) == 3, 5000);
			// Only these two IDs are kept; the three dialogs must close in order, giving three
			// 5201 with a 5016 between each pair.
			m_arIDs.retainAll(List.of(5016, 5201));
			assertEquals(List.of(5201, 5016, 5201, 5016, 5201), m_arIDs);
		}
		finally
		{
			CTestSupport.StopApp(rApp);
		}
	}

	@Test
	public void ImagesDownloadOnceThenComeFromTheCache() throws Exception
	{
		// Server rooted in a new empty temp folder with session "S".
		CFileServerStandIn rServer = new CFileServerStandIn(Files.createTempDirectory("root").toString(), 0, "S");
		String[] asArgs = { "-hh,127.0.0.1", "-sp," + rServer.GetPort(), "-esi,S" };
		File fCached = null;
		// Three starts. After the first, the cached image file is deleted. After the second, the
		// cache must hold the same bytes as the file under "stubs/files" and the server is
		// stopped, so the third start can only get its images from the cache.
		for (int nStart = 0; nStart < 3; nStart++)
		{
			CWebClientProApp rApp = CTestSupport.StartApp(asArgs);
			try
			{
				fCached = new File(rApp.GetLocalStoragePathImages(), "WCPro_36x36.png");
				CTestSupport.WaitFor(() -> rApp.GetCachedImage("WCPro_36x36.png").getImage() != null && rApp.GetCachedImage("Preferences.png").getImage() != null, 5000);
			}
			finally
			{
				CTestSupport.StopApp(rApp);
			}
			if (nStart == 0)
			{
				fCached.delete();
			}
			else if (nStart == 1)
			{
				assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/Web Client/Common/Images/WCPro_36x36.png")), Files.readAllBytes(fCached.toPath()));
				rServer.Stop();
			}
		}
	}
}
