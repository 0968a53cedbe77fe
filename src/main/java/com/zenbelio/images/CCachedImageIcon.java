/*
 * Icon that reports a fixed size immediately and receives its image later on a worker thread. The
 * constructor queues a load message. The worker downloads the file into the client directory if it
 * is missing, reads it, and passes the image to the event thread, which sets it and repaints all
 * windows. Until then, or if any step fails, the icon has no image but still reports its size.
 */
package com.zenbelio.images;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.attrs.CConnectionAttrs;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.net.HTTP.SU.CSUConnection;
import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.CRhinoApp;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class CCachedImageIcon extends ImageIcon
{
	private static final int ON_MSG_LOAD_IMAGE = 7100;

	private int m_nWidth;
	private int m_nHeight;

	/**
	 * The server path is plain concatenation of directory and name, so the directory string needs
	 * its own trailing separator. The local file is resolved against the client directory.
	 */
	public CCachedImageIcon(final String sName, boolean bIsCommon, int nWidth, int nHeight, final CConnectionAttrs rConnInfo, CWorkerThread rThread, String sClientDirPath, final String sServerDirPath)
	{
		m_nWidth = nWidth;
		m_nHeight = nHeight;

		final File fLocal = new File(sClientDirPath, sName);

		rThread.NewMessage(new CWorkerThreadMsg(ON_MSG_LOAD_IMAGE)
		{
			@Override
			public void OnMessage()
			{
				OnLoadImage(fLocal, rConnInfo, sServerDirPath + sName);
			}
		});
	}

	private void OnLoadImage(File fLocal, CConnectionAttrs rConnInfo, String sServerPath)
	{
		try
		{
			// An existing local copy is used as is, so the server is asked for a given file name
			// only while no local copy exists.
			if (!fLocal.exists())
			{
				CSUConnection rSUConn = CRhinoApp.GET_RHINO_APP().CreateSUConnection(rConnInfo.GetUserAgent(), rConnInfo, 0);
				HttpURLConnection rConn = rSUConn.Open("Download", sServerPath);

				rSUConn.CheckResponse(rConn);

				try (InputStream rIn = rConn.getInputStream())
				{
					// The whole response is read into memory before writing starts, so the local
					// file is created only after the body has fully arrived.
					Files.write(fLocal.toPath(), rIn.readAllBytes());
				}
			}

			final Image rImage = ImageIO.read(fLocal);

			// setImage and the repaints run on the event thread. Repainting every window refreshes
			// any component already showing this icon.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					setImage(rImage);

					for (Window rWindow : Window.getWindows())
					{
						rWindow.repaint();
					}
				}
			});
		}
		catch (Exception e)
		{
			if (CAttr.DEBUG)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reporting the constructor's size keeps layouts stable before the image arrives.
	 */
	@Override
	public int getIconWidth()
	{
		return m_nWidth;
	}

	@Override
	public int getIconHeight()
	{
		return m_nHeight;
	}
}
