/*
 * Parses a trimmed string into an int, returning 0 for null or unparsable input.
 */
package com.zenbelio.attrs;

public class CIntAttr extends CAttr
{
	public static int ConvertToInt(String sValue)
	{
		int nValue = 0;

		try
		{
			nValue = Integer.parseInt(sValue.trim());
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}

		return nValue;
	}
}
