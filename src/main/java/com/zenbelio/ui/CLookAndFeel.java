/*
 * Wraps a Swing look-and-feel class name as an attribute with an ID. Apply installs it through
 * UIManager, and any failure, such as an unknown class, is swallowed and printed only when DEBUG
 * is set.
 */
package com.zenbelio.ui;

import com.zenbelio.attrs.CAttr;

import javax.swing.UIManager;

public class CLookAndFeel extends CAttr
{
	private String m_sLnFClassName;

	public CLookAndFeel(long lUniqueID, String sLnFClassName)
	{
		super(lUniqueID);

		m_sLnFClassName = sLnFClassName;
	}

	public static String GetDefaultLookAndFeelClassName()
	{
		return UIManager.getSystemLookAndFeelClassName();
	}

	public static String GetCrossPlatformClassName()
	{
		return UIManager.getCrossPlatformLookAndFeelClassName();
	}

	public void Apply()
	{
		try
		{
			UIManager.setLookAndFeel(m_sLnFClassName);
		}
		catch (Exception e)
		{
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
	}
}
