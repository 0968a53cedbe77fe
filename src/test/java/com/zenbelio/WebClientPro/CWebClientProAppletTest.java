package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenbelio.messages.CWorkerThreadMsg;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class CWebClientProAppletTest
{
	private final List<String> m_arCalls = new ArrayList<String>();
	private CWebClientProApplet m_Applet;

	private class CPageWindow extends JSObject
	{
		public synchronized Object call(String sName, Object... arArgs)
		{
			m_arCalls.add(sName + Arrays.toString(arArgs));

			if (sName.equals("OnShowOpaqueLayer"))
			{
				m_Applet.OnAppletIsHidden(800, 600);
			}
			else if (sName.equals("OnHideOpaqueLayer"))
			{
				m_Applet.OnAppletIsVisible();
			}

			return Boolean.TRUE;
		}

		public Object eval(String s) { return null; }
		public Object getMember(String s) { return null; }
		public void setMember(String s, Object o) { }
		public void removeMember(String s) { }
		public Object getSlot(int n) { return null; }
		public void setSlot(int n, Object o) { }
	}

	private void StartApplet(String... asParams) throws Exception
	{
		Map<String, String> mapParams = new HashMap<String, String>();

		for (int nIdx = 0; nIdx < asParams.length; nIdx += 2)
		{
			mapParams.put(asParams[nIdx], asParams[nIdx + 1]);
		}

		SwingUtilities.invokeAndWait(() ->
		{
			m_Applet = new CWebClientProApplet();
			m_Applet.setStub(new AppletStub()
			{
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return null; }
				public URL getCodeBase() { return null; }
				public String getParameter(String sName) { return mapParams.get(sName); }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int nWidth, int nHeight) { }
			});
			m_Applet.SetPageWindow(new CPageWindow());
			m_Applet.init();
			m_Applet.start();
		});
	}

	@AfterEach
	void StopApplet() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> m_Applet.destroy());

		CWebClientProApplet.WEB_PAGE_ITEMS.ON_INIT.SetValue("OnInit");
		CWebClientProApplet.WEB_PAGE_ITEMS.APPLET_ID.SetValue("MultiTransferAppletID");
	}

	private List<String> GetCalls(String sNames)
	{
		synchronized (m_Applet.GetPageWindow())
		{
			return m_arCalls.stream().filter(s -> Arrays.asList(sNames.split(" ")).contains(s.substring(0, s.indexOf('[')))).toList();
		}
	}

	private String CloseMessageBox() throws Exception
	{
		AtomicReference<JDialog> rDlg = new AtomicReference<JDialog>();

		CTestSupport.WaitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && rDlg.getAndSet((JDialog)w) == null), 5000);

		JOptionPane rPane = (JOptionPane)rDlg.get().getContentPane().getComponent(0);

		SwingUtilities.invokeLater(() -> rPane.setValue(JOptionPane.OK_OPTION));
		CTestSupport.WaitFor(() -> !rDlg.get().isShowing(), 5000);

		return rPane.getMessage().toString();
	}

	@Test
	void StartCallsThePageInitFunction() throws Exception
	{
		StartApplet();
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
		assertFalse(CWebClientProApp.GET_APP().CheckCanShowDialogs());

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
	void IsWorkingFollowsTransfersInProgress() throws Exception
	{
		StartApplet();
		CWebClientProApp.GET_APP().OnTransferInProgress(true);
		assertEquals(1, m_Applet.OnAppletIsWorking());

		CWebClientProApp.GET_APP().OnTransferInProgress(false);
		assertEquals(0, m_Applet.OnAppletIsWorking());
	}

	@Test
	void UploadWithEmptyDirIsRefused() throws Exception
	{
		StartApplet();
		m_Applet.OnAppletUpload("");

		CWebClientProApp.GET_APP().NewMessage(new CWorkerThreadMsg(5200));
		CTestSupport.WaitFor(() -> GetCalls("OnShowOpaqueLayer").size() > 0, 5000);

		assertEquals(List.of(), GetCalls("OnShowWaitCursor OnHideWaitCursor"));
		assertEquals(0, m_Applet.OnAppletIsWorking());
	}

	@Test
	void LocaleSwitchesAndConnectionInfoIsShown() throws Exception
	{
		StartApplet("li", "en,US", "hh", "127.0.0.1", "sp", "4711", "esi", "S1");

		m_Applet.OnShowConnectionInfo();
		assertEquals("Host: 127.0.0.1\nPort: 4711\nSession: S1", CloseMessageBox());

		m_Applet.InitLocale("de,DE");
		m_Applet.OnShowLocale();
		assertEquals("Language: de\nCountry: DE", CloseMessageBox());
	}
}
