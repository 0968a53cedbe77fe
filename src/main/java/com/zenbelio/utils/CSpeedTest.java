/*
 * Measures the time between Start and Stop with nanoTime and prints it in milliseconds to three
 * decimals.
 */
package com.zenbelio.utils;

public class CSpeedTest
{
	private long m_lStart;
	private long m_lStop;

	public void Start()
	{
		m_lStart = System.nanoTime();
	}

	public void Stop()
	{
		m_lStop = System.nanoTime();
	}

	public void PrintResults(String sLabel)
	{
		System.out.printf("%s: %.3f ms%n", sLabel, (m_lStop - m_lStart) / 1000000.0);
	}
}
