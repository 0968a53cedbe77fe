package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;

public class CConfirmationPrefs extends CRhinoPrefsTreePanel
{
	public CConfirmationPrefs()
	{
		super("IDS_CONFIRMATIONS", CString.LoadString("IDS_CONFIRMATIONS"));
	}
}
