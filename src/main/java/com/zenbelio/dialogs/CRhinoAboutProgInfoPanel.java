/*
 * About page showing the application name with a small logo, the version, and the product web
 * address. Both hooks return null here and are meant to be overridden by subclasses to supply the
 * logo file name and the address; with the defaults, the web row shows no text.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;

import java.awt.Font;

import javax.swing.JLabel;

public class CRhinoAboutProgInfoPanel extends CRhinoPrefsTreePanel
{
	public CRhinoAboutProgInfoPanel(String sLookupKey, String sTitle)
	{
		super(sLookupKey, sTitle);

		CRhinoApp rApp = CRhinoApp.GET_RHINO_APP();
		// The icon comes from the app's image cache. LEADING aligns the label's content to the
		// leading edge.
		JLabel rName = new JLabel(rApp.GetAppName(), rApp.GetCachedImage(GetSmallLogoIconFileName()), JLabel.LEADING);

		rName.setFont(rName.getFont().deriveFont(Font.BOLD, 16f));

		AddRow(null, rName);
		AddRow(CString.LoadString("IDS_VERSION"), new JLabel(rApp.GetVersion()));
		AddRow(CString.LoadString("IDS_WEB_SITE"), new JLabel(GetURL_Product()));
	}

	protected String GetURL_Product()
	{
		return null;
	}

	protected String GetSmallLogoIconFileName()
	{
		return null;
	}
}
