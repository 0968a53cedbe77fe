package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CConfirmationPrefs;

public class COptionsConfirmationPanel
	extends CConfirmationPrefs
{
	protected String GetHelpDoc()
	{
		return("Help-WCP-Preferences.htm");
	}
}
