// Browser stand-in: a frame hosting CWebClientProApplet, a page window printing its calls, stdin lines as page calls.
package stubs;

import com.zenbelio.WebClientPro.CWebClientProApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

public class CBrowserPageStandIn extends JSObject implements AppletStub
{
	private Map<String, String> m_mapParams = new HashMap<String, String>();
	private JFrame m_Frame;
	private CWebClientProApplet m_Applet;

	/**
	 * Only prints the call, calls the applet back for two overlay names and returns Boolean.TRUE;
	 * a real JSObject runs the named page function and returns its result.
	 */
	public Object call(String sName, Object... arArgs)
	{
		System.out.println("page: " + sName + "(" + Arrays.stream(arArgs).map(String::valueOf).collect(Collectors.joining(", ")) + ")");

		if (sName.equals(CWebClientProApplet.WEB_PAGE_ITEMS.ON_SHOW_OPAQUE_LAYER.GetValue()))
		{
			m_Applet.OnAppletIsHidden(m_Frame.getWidth(), m_Frame.getHeight());
		}
		else if (sName.equals(CWebClientProApplet.WEB_PAGE_ITEMS.ON_HIDE_OPAQUE_LAYER.GetValue()))
		{
			m_Applet.OnAppletIsVisible();
		}

		return Boolean.TRUE;
	}

	/**
	 * Null here, whereas a real JSObject evaluates the script.
	 */
	public Object eval(String s) { return null; }
	public Object getMember(String s) { return null; }
	public void setMember(String s, Object o) { }
	public void removeMember(String s) { }
	public Object getSlot(int n) { return null; }
	public void setSlot(int n, Object o) { }

	public boolean isActive() { return true; }
	/**
	 * The working directory, not the directory of the applet code.
	 */
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String sName) { return m_mapParams.get(sName); }
	/**
	 * Null, where a browser's stub supplies an applet context.
	 */
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int nWidth, int nHeight) { }

	public URL getDocumentBase()
	{
		try
		{
			return new File("").getAbsoluteFile().toURI().toURL();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static Object ConvertArg(String sArg, Class<?> rType)
	{
		return (rType == int.class) ? (Object)Integer.parseInt(sArg) : (rType == boolean.class) ? (Object)Boolean.parseBoolean(sArg) : sArg;
	}

	private void OnPageCall(String sLine) throws Exception
	{
		String[] asWords = sLine.split(" ", -1);

		for (Method rMethod : CWebClientProApplet.class.getMethods())
		{
			if (rMethod.getName().equals(asWords[0]) && rMethod.getParameterCount() == asWords.length - 1)
			{
				Object[] arArgs = new Object[asWords.length - 1];

				for (int nIdx = 0; nIdx < arArgs.length; nIdx++)
				{
					arArgs[nIdx] = ConvertArg(asWords[nIdx + 1], rMethod.getParameterTypes()[nIdx]);
				}

				System.out.println("-> " + rMethod.invoke(m_Applet, arArgs));
				return;
			}
		}

		System.out.println("-> no public method " + asWords[0] + " with " + (asWords.length - 1) + " argument(s)");
	}

	public static void main(String[] asArgs) throws Exception
	{
		CBrowserPageStandIn rPage = new CBrowserPageStandIn();

		for (String sArg : asArgs)
		{
			rPage.m_mapParams.put(sArg.substring(0, sArg.indexOf('=')), sArg.substring(sArg.indexOf('=') + 1));
		}

		SwingUtilities.invokeAndWait(() ->
		{
			rPage.m_Frame = new JFrame("Web Client Pro - page stand-in");
			rPage.m_Applet = new CWebClientProApplet();
			rPage.m_Applet.setStub(rPage);
			rPage.m_Applet.SetPageWindow(rPage);
			rPage.m_Frame.add(rPage.m_Applet);
			rPage.m_Frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			rPage.m_Frame.setSize(1000, 700);
			rPage.m_Applet.init();
			rPage.m_Applet.start();
			rPage.m_Frame.setVisible(true);
		});

		BufferedReader rIn = new BufferedReader(new InputStreamReader(System.in));
		String sLine;

		while ((sLine = rIn.readLine()) != null)
		{
			try
			{
				rPage.OnPageCall(sLine);
			}
			catch (Exception e)
			{
				System.out.println("-> " + ((e.getCause() != null) ? e.getCause() : e));
			}
		}

		SwingUtilities.invokeAndWait(() -> rPage.m_Applet.destroy());
		System.exit(0);
	}
}
