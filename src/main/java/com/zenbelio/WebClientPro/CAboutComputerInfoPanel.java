package com.zenbelio.WebClientPro;

import com.zenbelio.dialogs.CRhinoAboutComputerInfoPanel;

public class CAboutComputerInfoPanel
	extends CRhinoAboutComputerInfoPanel
{
	public CAboutComputerInfoPanel(String sLookupKey,String sTitle)
	{
		super(sLookupKey,sTitle);
	}
	
	protected String GetURL_Product()
	{
		String sURL = "http://www.fileserver.example/";
		
		return sURL;
	}
	
	protected String GetSmallLogoIconFileName()
	{
		return(IWebClientProConsts.CACHE_IMAGES_WCPRO.IMG_WEB_CLIENT_36x36_PNG.GetFileName());
	}
	
	protected String GetHelpDoc()
	{
		return("Help-WCP-About.htm");
	}
}
