/*
 * Transfer preferences page of the options dialog, overriding only its help document.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CTransferPrefs;

public class COptionsTransferPanel
	extends CTransferPrefs
{
	protected String GetHelpDoc()
	{
		return(IWebClientProConsts.HELP_DOC_OPTIONS_DLG_TRANSFER);
	}
}
