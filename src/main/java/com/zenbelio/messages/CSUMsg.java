/*
 * Base worker message with helpers that turn numeric error codes into text. GetSUError appends the
 * code to a resource key, so code 5 looks up "IDS_SU_ERROR_5". FormatErrorMsg fills the HTTP and
 * SU codes into a details format.
 */
package com.zenbelio.messages;

import com.zenbelio.strings.CString;

public class CSUMsg extends CWorkerThreadMsg
{
	public CSUMsg(int nMsgID)
	{
		super(nMsgID);
	}

	public static String GetSUError(int nSUCode)
	{
		return CString.LoadString("IDS_SU_ERROR_" + nSUCode);
	}

	public static String FormatErrorMsg(int nHTTPCode, int nSUCode)
	{
		return String.format(CString.LoadString("IDS_ERROR_DETAILS_FMT"), nHTTPCode, nSUCode);
	}
}
