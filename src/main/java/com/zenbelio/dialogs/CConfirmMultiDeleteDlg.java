package com.zenbelio.dialogs;

import java.awt.Window;

public class CConfirmMultiDeleteDlg extends CConfirmDlg
{
	public CConfirmMultiDeleteDlg(Window wndOwner, int nCount)
	{
		super(wndOwner, null);
	}
}
