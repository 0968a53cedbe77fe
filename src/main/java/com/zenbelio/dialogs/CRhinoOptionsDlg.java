/*
 * Modal preferences dialog with a page list on the left and a card panel on the right showing the
 * selected page. Subclasses add pages in InitTreePanels, which the constructor runs before
 * selecting the first entry. Showing the dialog loads every page and resets the result to cancel.
 * OK stores every page, saves the app preferences and sets the result to OK; Cancel or Escape just
 * hides the dialog. F1 opens help for the selected page.
 */
package com.zenbelio.dialogs;

import com.zenbelio.images.CCachedImageIcon;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CRhinoOptionsDlg extends JDialog implements ActionListener, ListSelectionListener
{
	/**
	 * The list model and the card panel stay in step because AddTreePanel adds each page to both;
	 * list order is the order in which pages were added.
	 */
	private DefaultListModel<CRhinoPrefsTreePanel> m_TreeModel = new DefaultListModel<CRhinoPrefsTreePanel>();
	private JList<CRhinoPrefsTreePanel> m_TreeList = new JList<CRhinoPrefsTreePanel>(m_TreeModel);
	private JPanel m_pnlShown = new JPanel(new CardLayout());
	private JLabel m_lblLogo = new JLabel();
	protected JButton m_btnCancel = new JButton(CString.LoadString("IDS_CANCEL"));
	/**
	 * Result of the latest showing, valid once setVisible(true) has returned, since the dialog is
	 * modal.
	 */
	private int m_nResult = JOptionPane.CANCEL_OPTION;

	public CRhinoOptionsDlg(Window wndOwner, String sTitle)
	{
		super(wndOwner, sTitle, ModalityType.APPLICATION_MODAL);

		JButton rOK = new JButton(CString.LoadString("IDS_OK"));
		JPanel rButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel rTree = new JPanel(new BorderLayout());

		rOK.setActionCommand("OK");
		rOK.addActionListener(this);
		m_btnCancel.setActionCommand("Cancel");
		m_btnCancel.addActionListener(this);
		rButtons.add(rOK);
		rButtons.add(m_btnCancel);

		m_TreeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_TreeList.addListSelectionListener(this);
		rTree.add(m_lblLogo, BorderLayout.NORTH);
		rTree.add(new JScrollPane(m_TreeList), BorderLayout.CENTER);

		getContentPane().add(rTree, BorderLayout.WEST);
		getContentPane().add(m_pnlShown, BorderLayout.CENTER);
		getContentPane().add(rButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(rOK);
		// Escape and F1 reuse the button command strings, so actionPerformed handles keyboard and
		// mouse input alike.
		getRootPane().registerKeyboardAction(this, "Cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(this, "Help", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Pages must exist before selecting: index 0 fires valueChanged and shows the first card.
		// With no pages, JList ignores the index and the card area stays empty.
		InitTreePanels();
		m_TreeList.setSelectedIndex(0);
		setSize(CreateInitialSize());
	}

	/**
	 * Hook for subclasses to call AddTreePanel. It runs inside this base constructor, before any
	 * subclass field initializers have run.
	 */
	protected void InitTreePanels()
	{
	}

	protected void AddTreePanel(CRhinoPrefsTreePanel rPanel)
	{
		m_TreeModel.addElement(rPanel);
		// The lookup key is the card name used by valueChanged, so keys need to be unique among
		// pages.
		m_pnlShown.add(rPanel, rPanel.GetLookupKey());
	}

	public void OnMessage(CAttrMsg rMsg)
	{
	}

	@Override
	public void setVisible(boolean bVisible)
	{
		if (bVisible)
		{
			// The title icon is optional; a null file name or a missing cached image leaves the
			// window icon unchanged.
			CCachedImageIcon rIcon = (GetTitleIconFileName() != null) ? CRhinoApp.GET_RHINO_APP().GetCachedImage(GetTitleIconFileName()) : null;

			if (rIcon != null)
			{
				setIconImage(rIcon.getImage());
			}

			// Every showing reloads each page from the stored preferences, so edits abandoned with
			// Cancel are gone the next time.
			for (int nIdx = 0; nIdx < m_TreeModel.size(); nIdx++)
			{
				m_TreeModel.get(nIdx).LoadPrefs();
			}

			m_nResult = JOptionPane.CANCEL_OPTION;
		}

		super.setVisible(bVisible);
	}

	@Override
	public void actionPerformed(ActionEvent rEvent)
	{
		// Help leaves the dialog open. Every other command hides it, and OK first stores the
		// preferences.
		if (rEvent.getActionCommand().equals("Help"))
		{
			if (m_TreeList.getSelectedValue() != null)
			{
				CRhinoApp.GET_RHINO_APP().ShowHelp(m_TreeList.getSelectedValue().GetHelpDoc());
			}
		}
		else
		{
			if (rEvent.getActionCommand().equals("OK"))
			{
				// Storing comes before the result is set and the dialog is hidden, so a caller
				// that sees OK after the modal call knows the preferences are already written.
				StorePrefs();

				m_nResult = JOptionPane.OK_OPTION;
			}

			setVisible(false);
		}
	}

	protected void StorePrefs()
	{
		for (int nIdx = 0; nIdx < m_TreeModel.size(); nIdx++)
		{
			m_TreeModel.get(nIdx).StorePrefs();
		}

		// Persists the preferences once, after every page has stored its values.
		CRhinoApp.GET_RHINO_APP().SavePreferences();
	}

	@Override
	public void valueChanged(ListSelectionEvent rEvent)
	{
		if (m_TreeList.getSelectedValue() != null)
		{
			((CardLayout)m_pnlShown.getLayout()).show(m_pnlShown, m_TreeList.getSelectedValue().GetLookupKey());
		}
	}

	public int GetResult()
	{
		return m_nResult;
	}

	protected void SetRhinoLogo(Icon rLogo)
	{
		m_lblLogo.setIcon(rLogo);
	}

	protected String GetTitleIconFileName()
	{
		return null;
	}

	protected Dimension CreateInitialSize()
	{
		// Fixed starting size of 600 by 500 pixels; subclasses can override it.
		return new Dimension(600, 500);
	}
}
