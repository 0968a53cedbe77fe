/*
 * Modal confirmation dialog whose buttons come from the answer codes passed to the constructor.
 * Each button records its code and disposes the dialog. Subclasses set the text through
 * SetMessage. DoModal shows the dialog, blocks until it closes, then returns the recorded answer,
 * which stays ANSWER_NONE if the window is closed without pressing a button.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CConfirmDlg extends JDialog
{
	/**
	 * Answer codes 0 to 4 double as indexes into ANSWER_KEYS, so codes and keys must stay in the
	 * same order.
	 */
	public static final int ANSWER_NONE = -1;
	public static final int ANSWER_YES = 0;
	public static final int ANSWER_NO = 1;
	public static final int ANSWER_OVERWRITE = 2;
	public static final int ANSWER_SKIP = 3;
	public static final int ANSWER_OK = 4;

	private static final String[] ANSWER_KEYS = { "IDS_ANSWER_YES", "IDS_ANSWER_NO", "IDS_ANSWER_OVERWRITE", "IDS_ANSWER_SKIP", "IDS_ANSWER_OK" };

	private JLabel m_rMsgLabel = new JLabel();
	private JLabel m_rDetailsLabel = new JLabel();
	private int m_nResult = ANSWER_NONE;

	public CConfirmDlg(Window wndOwner, String sTitle, int... anAnswers)
	{
		super(wndOwner, (sTitle != null) ? sTitle : CString.LoadString("IDS_CONFIRM_TITLE"), ModalityType.APPLICATION_MODAL);

		JPanel rTextPanel = new JPanel();
		JPanel rBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		rTextPanel.setLayout(new BoxLayout(rTextPanel, BoxLayout.Y_AXIS));
		rTextPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		rTextPanel.add(m_rMsgLabel);
		rTextPanel.add(m_rDetailsLabel);
		m_rDetailsLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

		// Buttons appear in the order given, and the first becomes the Enter default. A code
		// outside 0 to 4 throws ArrayIndexOutOfBoundsException at the key lookup.
		for (int nAnswer : anAnswers)
		{
			JButton rBtn = new JButton(CString.LoadString(ANSWER_KEYS[nAnswer]));

			rBtn.addActionListener(e ->
			{
				m_nResult = nAnswer;
				dispose();
			});
			rBtnPanel.add(rBtn);

			if (getRootPane().getDefaultButton() == null)
			{
				getRootPane().setDefaultButton(rBtn);
			}
		}

		getContentPane().add(rTextPanel, BorderLayout.CENTER);
		getContentPane().add(rBtnPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected void SetMessage(String sMsg, String sDetails)
	{
		m_rMsgLabel.setText(sMsg);
		m_rDetailsLabel.setText(sDetails);
		// The details label is hidden when there are no details, so it takes no space after pack.
		m_rDetailsLabel.setVisible(sDetails != null);
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		if (bVisible)
		{
			// Packing at show time sizes the dialog to the current text, so SetMessage calls made
			// after construction are reflected; centring on the owner then uses that size.
			pack();
			setLocationRelativeTo(getOwner());
		}

		super.setVisible(bVisible);
	}

	public int DoModal()
	{
		// On an application-modal dialog this blocks until a button disposes it or the window
		// closes, so the result read next is final.
		setVisible(true);

		return GetResult();
	}

	public int GetResult()
	{
		return m_nResult;
	}
}
