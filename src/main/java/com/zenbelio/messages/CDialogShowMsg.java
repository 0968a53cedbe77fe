/*
 * UI message wrapping a window to show, with a consumed flag that handlers can set to mark it
 * handled. DoModal makes the window visible. GetResult returns the options dialog's result, and
 * cancel for any other window, so it means something only after a modal options dialog has closed.
 */
package com.zenbelio.messages;

import com.zenbelio.dialogs.CRhinoOptionsDlg;

import java.awt.Window;

import javax.swing.JOptionPane;

public class CDialogShowMsg extends CUIMessage
{
	private Window m_rDialog;
	private boolean m_bConsumed = false;

	public CDialogShowMsg(Object rSource, Window rDialog)
	{
		super(5016, rSource);

		m_rDialog = rDialog;
	}

	public Window GetDialog()
	{
		return m_rDialog;
	}

	public void DoModal()
	{
		m_rDialog.setVisible(true);
	}

	public int GetResult()
	{
		return (m_rDialog instanceof CRhinoOptionsDlg) ? ((CRhinoOptionsDlg)m_rDialog).GetResult() : JOptionPane.CANCEL_OPTION;
	}

	public boolean IsConsumed()
	{
		return m_bConsumed;
	}

	public void Consume()
	{
		m_bConsumed = true;
	}
}
