/*
 * Options dialog used as an about box: Cancel is hidden and StorePrefs is empty, so OK closes the
 * dialog without saving anything.
 */
package com.zenbelio.dialogs;

import java.awt.Window;

public class CRhinoAboutDlg extends CRhinoOptionsDlg
{
	public CRhinoAboutDlg(Window wndOwner, String sTitle)
	{
		super(wndOwner, sTitle);

		m_btnCancel.setVisible(false);
	}

	@Override
	protected void StorePrefs()
	{
	}
}
