package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;

public class CTransferPrefs extends CRhinoPrefsTreePanel
{
	public CTransferPrefs()
	{
		super("IDS_TRANSFER", CString.LoadString("IDS_TRANSFER"));
	}
}
