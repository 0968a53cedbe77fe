/*
 * Error dialog with a single OK button that shows the given message and optional details.
 */
package com.zenbelio.dialogs;

import java.awt.Window;

public class CConfirmErrorDlg extends CConfirmDlg
{
	public CConfirmErrorDlg(Window wndOwner, String sName, String sTitle, int nButtons, String sMsg, String sDetails, Object rData)
	{
		super(wndOwner, sTitle, ANSWER_OK);

		SetMessage(sMsg, sDetails);
	}
}
