/*
 * Console logging helpers: assertions go to standard error with a class name and line number, and
 * info messages go to standard output.
 */
package com.zenbelio.log;

public class CDebugLog
{
	public static void ASSERT(String sClassName, int nLineNumber, String sMsg)
	{
		System.err.println("ASSERT " + sClassName + ":" + nLineNumber + " " + sMsg);
	}

	public static void INFO(String sMsg)
	{
		System.out.println(sMsg);
	}

	public static int GetLineNumber()
	{
		// Stack index 1 is the method that called this one, so the caller gets its own line
		// number. It is negative when line information is unavailable.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}
}
