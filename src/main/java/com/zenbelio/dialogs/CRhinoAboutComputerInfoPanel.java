/*
 * Read-only info page showing the OS, Java runtime, memory use and default locale, captured once
 * when the panel is built.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;

import java.util.Locale;

import javax.swing.JLabel;

public class CRhinoAboutComputerInfoPanel extends CRhinoPrefsTreePanel
{
	public CRhinoAboutComputerInfoPanel(String sLookupKey, String sTitle)
	{
		super(sLookupKey, sTitle);

		Runtime rRuntime = Runtime.getRuntime();
		long lMB = 1024L * 1024L;

		AddRow(CString.LoadString("IDS_OS"), new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"));
		AddRow(CString.LoadString("IDS_JAVA"), new JLabel(System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"));
		// All values are whole MiB by integer division: used is total minus free, then total and
		// max heap. For example, a max heap of 1610612736 bytes shows as 1536.
		AddRow(CString.LoadString("IDS_MEMORY"), new JLabel(String.format(CString.LoadString("IDS_MEMORY_FMT"), (rRuntime.totalMemory() - rRuntime.freeMemory()) / lMB, rRuntime.totalMemory() / lMB, rRuntime.maxMemory() / lMB)));
		AddRow(CString.LoadString("IDS_LOCALE"), new JLabel(Locale.getDefault().getDisplayName()));
	}
}
