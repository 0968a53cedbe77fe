package com.zenbelio.images;

import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.threads.CWorkerThread;

import javax.swing.ImageIcon;

public class CCachedImageIcon extends ImageIcon
{
	public CCachedImageIcon(String sName, boolean bIsCommon, int nWidth, int nHeight, CConnectionAttrs rConnInfo, CWorkerThread rThread, String sClientDirPath, String sServerDirPath)
	{
	}
}
