package com.zenbelio.ui.transfer;

import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CConnectionInfoMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class CTransferTreeTable extends JTable
{
	private static final String[] COLUMN_KEYS = { "IDS_COL_NAME", "IDS_COL_KIND", "IDS_COL_SIZE", "IDS_COL_PROGRESS", "IDS_COL_STATE", "IDS_COL_SOURCE", "IDS_COL_TARGET", "IDS_COL_THREAD" };

	private boolean m_bEnableRowColor = true;
	private Color m_clrRowOdd = new Color(237, 243, 254);
	private Color m_clrRowEven = Color.WHITE;

	public CTransferTreeTable()
	{
		setModel(new DefaultTableModel(0, COLUMN_KEYS.length - (CRhinoApp.DEBUG_SHOW_EXTRA_XFER_COLS ? 0 : 1))
		{
			@Override
			public boolean isCellEditable(int nRow, int nCol)
			{
				return false;
			}
		});

		InitColumnNames();
		setFillsViewportHeight(true);
	}

	private void InitColumnNames()
	{
		for (int nCol = 0; nCol < getColumnModel().getColumnCount(); nCol++)
		{
			getColumnModel().getColumn(nCol).setHeaderValue(CString.LoadString(COLUMN_KEYS[nCol]));
		}

		if (getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	public void SetEnableRowColor(boolean bEnable)
	{
		m_bEnableRowColor = bEnable;
		repaint();
	}

	public Color GetRowColorOdd()
	{
		return m_clrRowOdd;
	}

	public void SetRowColorOdd(Color clr)
	{
		m_clrRowOdd = clr;
		repaint();
	}

	public Color GetRowColorEven()
	{
		return m_clrRowEven;
	}

	public void SetRowColorEven(Color clr)
	{
		m_clrRowEven = clr;
		repaint();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer rRenderer, int nRow, int nCol)
	{
		Component rComp = super.prepareRenderer(rRenderer, nRow, nCol);

		if (m_bEnableRowColor && !isRowSelected(nRow))
		{
			rComp.setBackground((nRow % 2 == 0) ? m_clrRowEven : m_clrRowOdd);
		}

		return rComp;
	}

	public void OnMessage(CAttrMsg rMsg)
	{
		if (rMsg instanceof CConnectionInfoMsg)
		{
			InitLocale(((CConnectionInfoMsg)rMsg).GetLanguageCode(), ((CConnectionInfoMsg)rMsg).GetCountryCode());
		}

		if (rMsg != null && rMsg.GetMsgID() == 8004 && getTableHeader() != null)
		{
			getTableHeader().repaint();
		}
	}

	public void InitConnection(String sHost, long lServerPort, long lHeaderPort, String sUserAgent, String sSessionID, String sXsrfToken, String sXsrfTokenCookie, boolean bIsSecure)
	{
	}

	public void InitLocale(String sLanguageCode, String sCountryCode)
	{
		InitColumnNames();
	}

	public void SetAllowDropData(boolean bAllow)
	{
	}

	public void UploadItems(String sTargetDir)
	{
	}

	public void UploadItems(String sLocalCurDir, Object[] arPathAndIsDirPairs, String sTargetDir, boolean bStart)
	{
	}

	public void DownloadItems(String sCurDir, Object[] arPathAndIsDirPairs)
	{
	}

	public void DownloadItems(String sCurDir, Object[] arPathAndIsDirPairs, String sLocalTargetDir, boolean bStart)
	{
	}

	public void DeleteItems(boolean bLocal, String sCurDir, Object[] arPathAndIsDirPairs)
	{
	}
}
