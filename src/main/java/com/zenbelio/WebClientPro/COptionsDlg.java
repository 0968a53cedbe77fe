/*
 * Configures the options dialog. Once the base dialog is built, it gets a localized title and no
 * logo, and InitTreePanels adds the confirmation page and then the transfer page. The title icon
 * is the shared preferences image. CreateInitialSize picks the starting size: it begins at 650 by
 * 600 and grows by a fixed amount chosen first by platform (Mac, Unix, otherwise Windows) and then
 * by UI language code, so longer translations fit before scroll bars appear.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CRhinoOptionsDlg;
import com.zenbelio.dialogs.CRhinoPrefsTreePanel;
import com.zenbelio.strings.CString;
import com.zenbelio.threads.CLocalFileSystem;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.IRhinoConsts;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Locale;

public class COptionsDlg
	extends CRhinoOptionsDlg
{
	public COptionsDlg(Window wndOwner, String sTitle)
	{
		super(wndOwner, sTitle);

		OnCreate();
	}

	/**
	 * Called from the constructor after super, so the base dialog exists before its title and logo
	 * are replaced; passing null leaves the dialog with no logo.
	 */
	private void OnCreate()
	{
		// Set the dialog title.
		setTitle(CString.LoadString("IDS_OPTIONS_DLG_TITLE"));

		// No logo image.
		SetRhinoLogo(null);
	}

	/**
	 * Pages appear in the order they are added: confirmations first, then transfer.
	 */
	protected void InitTreePanels()
	{
		CRhinoPrefsTreePanel rPanel;
		
		// Add the tree panels.
		rPanel = new COptionsConfirmationPanel();
		AddTreePanel(rPanel);

		rPanel = new COptionsTransferPanel();
		AddTreePanel(rPanel);
	}

	protected String GetTitleIconFileName()
	{
		return(IRhinoConsts.CACHE_IMAGES_COMMON.IMG_PREFERENCES_PNG.GetFileName());
	}

	/**
	 * Returns 650x600 plus one platform-and-language increment; if the app, its language code or
	 * the local file system is null, the plain default comes back. Example: German on Mac gives
	 * 650+290 by 600+120, so 940x720.
	 */
	protected Dimension CreateInitialSize()
	{
		// Default initial size.
		Dimension dim = new Dimension(650, 600);

		// Allow available translation lengths up to a maximum width
		// before scroll bars need to appear.

		if (CRhinoApp.GET_RHINO_APP() != null)
		{
			// Codes are compared case-insensitively against Locale language codes or two-letter
			// literals, so "DE" and "de" both select German.
			String sLang = CRhinoApp.GET_RHINO_APP().GetLanguageCode();
			
			if (sLang != null)
			{
				CLocalFileSystem rLFS = CLocalFileSystem.GetLocalFileSystem();
				
				// The Mac check comes first, then Unix, and every other platform takes the Windows
				// table.
				if (rLFS != null)
				{
					if (rLFS.IsMac() == true)
					{	
						// ** MAC **

						if (sLang.equalsIgnoreCase(Locale.GERMAN.getLanguage()) == true)
						{
							dim.width += 290;
							dim.height += 120;
						}
						else if (sLang.equalsIgnoreCase(Locale.ITALIAN.getLanguage()) == true)
						{
							dim.width += 280;
							dim.height += 120;
						}
						else if (sLang.equalsIgnoreCase(Locale.FRENCH.getLanguage()) == true)
						{
							dim.width += 260;
							dim.height += 100;
						}
						else if (sLang.equalsIgnoreCase("es") == true)
						{
							dim.width += 270;
							dim.height += 120;
						}
						else if (sLang.equalsIgnoreCase("ru") == true)
						{
							dim.width += 280;
							dim.height += 120;
						}
						else if (sLang.equalsIgnoreCase(Locale.CHINESE.getLanguage()) == true)
						{
							dim.width += 20;
							dim.height += 90;
						}
						else if (sLang.equalsIgnoreCase(Locale.JAPANESE.getLanguage()) == true)
						{
							dim.width += 180;
							dim.height += 130;
						}
						else
						{
							// Any language not listed on Mac, English included, adds 160x120,
							// giving 810x720.
							dim.width += 160;
							dim.height += 120;
						}
					}
					else if (rLFS.IsNIX() == true)
					{
						// ** UNIX **

						if (sLang.equalsIgnoreCase(Locale.GERMAN.getLanguage()) == true)
						{
							// Unix increments run wider than Mac for the same language; German and
							// Italian both come to 980x690.
							dim.width += 330;
							dim.height += 90;
						}
						else if (sLang.equalsIgnoreCase(Locale.ITALIAN.getLanguage()) == true)
						{
							dim.width += 330;
							dim.height += 90;
						}
						else if (sLang.equalsIgnoreCase(Locale.FRENCH.getLanguage()) == true)
						{
							dim.width += 320;
							dim.height += 80;
						}
						else if (sLang.equalsIgnoreCase("es") == true)
						{
							dim.width += 330;
							dim.height += 100;
						}
						else if (sLang.equalsIgnoreCase("ru") == true)
						{
							dim.width += 340;
							dim.height += 100;
						}
						else if (sLang.equalsIgnoreCase(Locale.CHINESE.getLanguage()) == true)
						{
							dim.width += 20;
							dim.height += 90;
						}
						else
						{
							dim.width += 160;
							dim.height += 80;
						}
					}
					else
					{
						// WINDOWS

						if (sLang.equalsIgnoreCase(Locale.GERMAN.getLanguage()) == true)
						{
							// Windows increments are the smallest; German gives 730x620.
							dim.width += 80;
							dim.height += 20;
						}
						else if (sLang.equalsIgnoreCase(Locale.ITALIAN.getLanguage()) == true)
						{
							dim.width += 130;
							dim.height += 20;
						}
						else if (sLang.equalsIgnoreCase(Locale.FRENCH.getLanguage()) == true)
						{
							// French on Windows widens only, so the height stays 600.
							dim.width += 80;
						}
						else if (sLang.equalsIgnoreCase("es") == true)
						{
							dim.width += 120;
							dim.height += 20;
						}
						else if (sLang.equalsIgnoreCase("ru") == true)
						{
							dim.width += 140;
							dim.height += 20;
						}
						else if (sLang.equalsIgnoreCase(Locale.CHINESE.getLanguage()) == true)
						{
							// Chinese on Windows keeps the 650x600 default.
							dim.width += 0;
							dim.height += 0;
						}
						else
						{
							// Languages not listed on Windows get 670x640.
							dim.width += 20;
							dim.height += 40;
						}
					}
				}
			}
		}

		return(dim);
	}
}
