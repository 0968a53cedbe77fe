package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CTransferPrefs;

public class COptionsTransferPanel
	extends CTransferPrefs
{
	protected String GetHelpDoc()
	{
		return("Help-WCP-Preferences.htm");
	}
}
