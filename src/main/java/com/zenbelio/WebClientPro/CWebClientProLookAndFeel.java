package com.zenbelio.WebClientPro;

import com.zenbelio.ui.CLookAndFeel;

/**
 * This class is used to specify a particular UI
 */

public class CWebClientProLookAndFeel extends CLookAndFeel
{

	/**
	 * Passes the unique ID and look-and-feel class name straight to CLookAndFeel.
	 */
	public CWebClientProLookAndFeel(long lUniqueID, String sLnFClassName) {

		super(lUniqueID, sLnFClassName);
	}
}
