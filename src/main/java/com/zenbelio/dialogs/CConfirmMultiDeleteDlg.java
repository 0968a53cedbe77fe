/*
 * Yes/No confirmation for deleting several items, with the default title and a message formatted
 * from the item count passed to String.format, with no details line.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;

import java.awt.Window;

public class CConfirmMultiDeleteDlg extends CConfirmDlg
{
	public CConfirmMultiDeleteDlg(Window wndOwner, int nCount)
	{
		super(wndOwner, null, ANSWER_YES, ANSWER_NO);

		SetMessage(String.format(CString.LoadString("IDS_CONFIRM_MULTI_DELETE_FMT"), nCount), null);
	}
}
