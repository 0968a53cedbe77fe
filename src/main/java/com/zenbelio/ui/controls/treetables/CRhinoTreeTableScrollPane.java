/*
 * Scroll pane around a transfer tree table that hands each message to the table, and skips this
 * when the table is null.
 */
package com.zenbelio.ui.controls.treetables;

import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import javax.swing.JScrollPane;

public class CRhinoTreeTableScrollPane extends JScrollPane
{
	private CTransferTreeTable m_rTable;

	public CRhinoTreeTableScrollPane(CTransferTreeTable rTable)
	{
		super(rTable);

		m_rTable = rTable;
	}

	public void OnMessage(CAttrMsg rMsg)
	{
		if (m_rTable != null)
		{
			m_rTable.OnMessage(rMsg);
		}
	}
}
