package com.zenbelio.dialogs;

import com.zenbelio.messages.CAttrMsg;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;

public class CRhinoOptionsDlg extends JDialog
{
	public CRhinoOptionsDlg(Window wndOwner, String sTitle)
	{
		super(wndOwner, sTitle, ModalityType.APPLICATION_MODAL);

		InitTreePanels();
		setSize(CreateInitialSize());
	}

	protected void InitTreePanels()
	{
	}

	protected void AddTreePanel(CRhinoPrefsTreePanel rPanel)
	{
		getContentPane().add(rPanel);
	}

	public void OnMessage(CAttrMsg rMsg)
	{
	}

	protected void SetRhinoLogo(Icon rLogo)
	{
	}

	protected String GetTitleIconFileName()
	{
		return null;
	}

	protected Dimension CreateInitialSize()
	{
		return new Dimension(600, 500);
	}
}
