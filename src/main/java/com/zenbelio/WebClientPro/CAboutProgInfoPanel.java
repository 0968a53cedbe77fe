/*
 * Supplies the about dialog's program-information page with the product's web address, the 36x36
 * logo file name and its own help document; only the help document differs from the computer page.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CRhinoAboutProgInfoPanel;

public class CAboutProgInfoPanel
	extends CRhinoAboutProgInfoPanel
{
	public CAboutProgInfoPanel(String sLookupKey,String sTitle)
	{
		super(sLookupKey,sTitle);
	}
	
	protected String GetURL_Product()
	{
		return("http://www.fileserver.example/");
	}
	
	protected String GetSmallLogoIconFileName()
	{
		return(IWebClientProConsts.CACHE_IMAGES_WCPRO.IMG_WEB_CLIENT_36x36_PNG.GetFileName());
	}
	
	protected String GetHelpDoc()
	{
		return(IWebClientProConsts.HELP_DOC_ABOUT_DLG_PROG_INFO);
	}
}
