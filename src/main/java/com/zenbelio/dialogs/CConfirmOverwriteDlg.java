/*
 * Overwrite/Skip confirmation that rebuilds its text whenever the source or target file changes,
 * so the same dialog can be retargeted before it is shown again.
 */
package com.zenbelio.dialogs;

import com.zenbelio.files.CFile;
import com.zenbelio.strings.CString;

import java.awt.Window;

public class CConfirmOverwriteDlg extends CConfirmDlg
{
	private CFile m_fSource;
	private CFile m_fTarget;
	private String m_sMsg;

	public CConfirmOverwriteDlg(Window wndOwner, String sTitle, CFile fSource, CFile fTarget, String sMsg, long lID, boolean bMultiple)
	{
		super(wndOwner, sTitle, ANSWER_OVERWRITE, ANSWER_SKIP);

		m_fSource = fSource;
		m_fTarget = fTarget;
		m_sMsg = sMsg;

		UpdateMessage();
	}

	public void SetSourceFile(CFile fSource)
	{
		m_fSource = fSource;

		UpdateMessage();
	}

	public void SetTargetFile(CFile fTarget)
	{
		m_fTarget = fTarget;

		UpdateMessage();
	}

	/**
	 * A message given at construction always wins. Otherwise the main line names the target path,
	 * or is null when there is no target. The details line names the source path and is hidden
	 * when the source is null.
	 */
	private void UpdateMessage()
	{
		SetMessage((m_sMsg != null || m_fTarget == null) ? m_sMsg : String.format(CString.LoadString("IDS_CONFIRM_OVERWRITE_FMT"), m_fTarget.GetAbsPath()),
			(m_fSource != null) ? String.format(CString.LoadString("IDS_CONFIRM_OVERWRITE_DETAILS_FMT"), m_fSource.GetAbsPath()) : null);
	}
}
