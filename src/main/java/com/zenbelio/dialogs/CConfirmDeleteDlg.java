package com.zenbelio.dialogs;

import com.zenbelio.files.CFile;

import java.awt.Window;

public class CConfirmDeleteDlg extends CConfirmDlg
{
	public CConfirmDeleteDlg(Window wndOwner, String sTitle, boolean bIsDir, CFile fFile, String sMsg, String sDetails, long lID)
	{
		super(wndOwner, sTitle);
	}
}
