/*
 * Yes/No confirmation for deleting a single file or folder.
 */
package com.zenbelio.dialogs;

import com.zenbelio.files.CFile;
import com.zenbelio.strings.CString;

import java.awt.Window;

public class CConfirmDeleteDlg extends CConfirmDlg
{
	public CConfirmDeleteDlg(Window wndOwner, String sTitle, boolean bIsDir, CFile fFile, String sMsg, String sDetails, long lID)
	{
		super(wndOwner, sTitle, ANSWER_YES, ANSWER_NO);

		// A caller-supplied message wins. Otherwise the folder or file format string is filled
		// with the file's display name, so fFile is read only when sMsg is null.
		SetMessage((sMsg != null) ? sMsg : String.format(CString.LoadString(bIsDir ? "IDS_CONFIRM_DELETE_FOLDER_FMT" : "IDS_CONFIRM_DELETE_FILE_FMT"), fFile.GetDisplayName()), sDetails);
	}
}
