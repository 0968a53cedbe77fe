/*
 * Confirmation preferences page of the options dialog, overriding only the help document it opens.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CConfirmationPrefs;

public class COptionsConfirmationPanel
	extends CConfirmationPrefs
{
	protected String GetHelpDoc()
	{
		return(IWebClientProConsts.HELP_DOC_OPTIONS_DLG_CONFIRMATIONS);
	}
}
