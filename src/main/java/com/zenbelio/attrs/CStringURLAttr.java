/*
 * Provides UTF-8 URL encoding and decoding that return null for null input.
 */
package com.zenbelio.attrs;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CStringURLAttr extends CAttr
{
	public static String URLEncode(String sValue)
	{
		String sEncoded = null;

		if (sValue != null)
		{
			// URLEncoder writes spaces as "+", so replacing "+" turns "a b" into "a%20b". A
			// literal plus is already "%2B" at this point and is not affected.
			sEncoded = URLEncoder.encode(sValue, StandardCharsets.UTF_8).replace("+", "%20");
		}

		return sEncoded;
	}

	public static String URLDecode(String sValue)
	{
		String sDecoded = null;

		if (sValue != null)
		{
			sDecoded = URLDecoder.decode(sValue, StandardCharsets.UTF_8);
		}

		return sDecoded;
	}
}
