package com.zenbelio.dialogs;

import java.awt.Window;

import javax.swing.JDialog;

public class CConfirmDlg extends JDialog
{
	public CConfirmDlg(Window wndOwner, String sTitle)
	{
		super(wndOwner, sTitle, ModalityType.APPLICATION_MODAL);
	}
}
