/*
 * Worker message identified by the public ID constant, carrying a language code and a country code
 * that are stored as given and only read back.
 */
package com.zenbelio.messages;

public class CConnectionInfoMsg extends CWorkerThreadMsg
{
	public static final int ID = 8002;

	private String m_sLanguageCode;
	private String m_sCountryCode;

	public CConnectionInfoMsg(String sLanguageCode, String sCountryCode)
	{
		super(ID);

		m_sLanguageCode = sLanguageCode;
		m_sCountryCode = sCountryCode;
	}

	public String GetLanguageCode()
	{
		return m_sLanguageCode;
	}

	public String GetCountryCode()
	{
		return m_sCountryCode;
	}
}
