/*
 * Start-up tests that launch the application from command-line arguments through CTestSupport and
 * check parsed settings, the global debug flag, migration of old local storage, and a posted
 * message reaching the transfer table's header.
 */
package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbelio.attrs.CAttr;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CStartupTest
{
	@Test
	public void AppStartsFromArgumentsAndSavesPreferencesOnShutdown() throws Exception
	{
		CWebClientProApp rApp = CTestSupport.StartApp("-hh,127.0.0.1", "-sp,2121", "-esi,S1", "-debug,null", "-li,de,DE");

		try
		{
			assertSame(rApp, CWebClientProApp.GET_APP());
			assertNotNull(rApp.GetMainWnd().GetTransferTreeTable());
			assertEquals("15.3.0.1356", rApp.GetVersion());
			assertEquals(2121L, rApp.GetServerPort());
			assertEquals("de", rApp.GetLanguageCode());
			assertEquals("DE", rApp.GetCountryCode());
			// The "null" value leaves the debug flag off; the next test shows a bare "-debug"
			// turning it on.
			assertFalse(CAttr.DEBUG);
		}
		finally
		{
			CTestSupport.StopApp(rApp);
		}

		// Checked after StopApp, since the archive file is expected once shutdown has run.
		assertTrue(new File(rApp.GetLocalStoragePathApp(), CWebClientProApp.FILE_NAME_APP_ARCHIVE).exists());
	}

	@Test
	public void FlagsAreOnBareOrTrueOnly() throws Exception
	{
		CWebClientProApp rApp = CTestSupport.StartApp("-hh,127.0.0.1", "-debug", "-FutureFeatures,true");

		try
		{
			assertTrue(CAttr.DEBUG);
			// With the future-features flag set to true, the reported version differs from the
			// plain start above.
			assertEquals("15.9.9.9", rApp.GetVersion());
		}
		finally
		{
			CTestSupport.StopApp(rApp);
			// Both flags are static and global, so they are reset here to keep later tests
			// unaffected.
			CAttr.InitDebugFlag(new String[] { "-debug,null" });
			CAttr.InitFutureFeatureFlag(new String[0]);
		}
	}

	@Test
	public void OldLocalStorageIsUpgraded(@TempDir File fHome) throws Exception
	{
		String sOldHome = System.getProperty("user.home");
		File fOldRoot = new File(fHome, "AppVendor.example");

		for (String sOldFile : new String[] { "Web Client Pro/app.txt", "Web Client Pro/127.0.0.1/host.txt", "File Types/type.png" })
		{
			new File(fOldRoot, sOldFile).getParentFile().mkdirs();
			new File(fOldRoot, sOldFile).createNewFile();
		}

		// user.home points at the temp dir before start-up so the application finds the old layout
		// there; the finally block restores it.
		System.setProperty("user.home", fHome.getAbsolutePath());

		CWebClientProApp rApp = null;

		try
		{
			rApp = CTestSupport.StartApp("-hh,127.0.0.1");

			File fApp = new File(fHome, "AppVendor/Web Client Pro");

			assertTrue(new File(fApp, "app.txt").exists());
			assertTrue(new File(fApp, "127.0.0.1/host.txt").exists());
			assertTrue(new File(fApp, "File Types/type.png").exists());
			// Every file is expected under the new folder, with the old root gone.
			assertFalse(fOldRoot.exists());
		}
		finally
		{
			CTestSupport.StopApp(rApp);
			System.setProperty("user.home", sOldHome);
		}
	}

	@Test
	public void PostedMessageReachesTheTable() throws Exception
	{
		CWebClientProApp rApp = CTestSupport.StartApp("-hh,127.0.0.1");
		AtomicInteger nRepaints = new AtomicInteger();

		try
		{
			// Lets events queued during start-up run before the header is swapped.
			CTestSupport.FlushEDT();

			rApp.GetMainWnd().GetTransferTreeTable().setTableHeader(new JTableHeader(rApp.GetMainWnd().GetTransferTreeTable().getColumnModel())
			{
				@Override
				public void repaint()
				{
					nRepaints.incrementAndGet();
				}
			});

			rApp.GetMainWnd().PostRepaintTreeTableHeader();
			// Polls until the counting header has seen at least one repaint, with 5000 passed as
			// WaitFor's limit.
			CTestSupport.WaitFor(() -> nRepaints.get() > 0, 5000);
		}
		finally
		{
			CTestSupport.StopApp(rApp);
		}
	}
}
