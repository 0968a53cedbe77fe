package com.zenbelio.dialogs;

import com.zenbelio.files.CFile;

import java.awt.Window;

public class CConfirmOverwriteDlg extends CConfirmDlg
{
	public CConfirmOverwriteDlg(Window wndOwner, String sTitle, CFile fSource, CFile fTarget, String sMsg, long lID, boolean bMultiple)
	{
		super(wndOwner, sTitle);
	}

	public void SetSourceFile(CFile fSource)
	{
	}

	public void SetTargetFile(CFile fTarget)
	{
	}
}
