/*
 * Builds the about dialog. After the base dialog is constructed, OnCreate sets a localized title,
 * and InitTreePanels adds the program-information page and then the computer-information page.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CRhinoAboutDlg;
import com.zenbelio.dialogs.CRhinoPrefsTreePanel;
import com.zenbelio.strings.CString;

import java.awt.Window;

public class CAboutDlg
	extends CRhinoAboutDlg
{
	public CAboutDlg(Window wndOwner,String sTitle)
	{
		super(wndOwner,sTitle);
		
		OnCreate();
	}
	
	protected void InitTreePanels()
	{
		CRhinoPrefsTreePanel rPanel;
		
		// Add the tree panels.
		rPanel = new CAboutProgInfoPanel(CString.LoadString("IDS_PROGRAM_INFO"),CString.LoadString("IDS_PROGRAM_INFO"));
		// Each page passes the same localized string as both its lookup key and its title.
		AddTreePanel(rPanel);
		
		rPanel = new CAboutComputerInfoPanel(CString.LoadString("IDS_COMPUTER_INFO"),CString.LoadString("IDS_COMPUTER_INFO"));
		AddTreePanel(rPanel);
	}
	
    private void OnCreate()
    {
    	// Set the dialog title.
    	setTitle(CString.LoadString("IDS_ABOUT_DLG_TITLE"));
    }
}
