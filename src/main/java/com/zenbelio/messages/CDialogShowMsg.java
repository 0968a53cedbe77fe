package com.zenbelio.messages;

import java.awt.Window;

import javax.swing.JOptionPane;

public class CDialogShowMsg extends CUIMessage
{
	private Window m_rDialog;
	private int m_nResult = JOptionPane.CANCEL_OPTION;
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
		return m_nResult;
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
