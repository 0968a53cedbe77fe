/*
 * Base preference page: a titled panel whose rows are stacked in a grid at the top, with empty
 * hooks for loading, storing and help. toString returns the title, which becomes the page's text
 * in the options list. The lookup key names the page's card.
 */
package com.zenbelio.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CRhinoPrefsTreePanel extends JPanel
{
	private String m_sLookupKey;
	private String m_sTitle;
	private JPanel m_pnlRows = new JPanel(new GridBagLayout());
	private int m_nRows = 0;

	public CRhinoPrefsTreePanel(String sLookupKey, String sTitle)
	{
		super(new BorderLayout());

		m_sLookupKey = sLookupKey;
		m_sTitle = sTitle;

		setBorder(BorderFactory.createTitledBorder(sTitle));
		add(m_pnlRows, BorderLayout.NORTH);
	}

	public String GetLookupKey()
	{
		return m_sLookupKey;
	}

	/**
	 * Each call takes the next grid row. With a label, the label sits first and the component
	 * follows it. With a null label, the component spans two columns. weightx 1 gives the
	 * component's cell the spare width, and the WEST anchor keeps it left-aligned.
	 */
	protected void AddRow(String sLabel, Component rComponent)
	{
		GridBagConstraints rGBC = new GridBagConstraints();

		rGBC.gridy = m_nRows++;
		rGBC.anchor = GridBagConstraints.WEST;
		rGBC.insets = new Insets(4, 8, 4, 8);

		if (sLabel != null)
		{
			m_pnlRows.add(new JLabel(sLabel), rGBC);
		}
		else
		{
			rGBC.gridwidth = 2;
		}

		rGBC.weightx = 1.0;
		m_pnlRows.add(rComponent, rGBC);
	}

	protected void LoadPrefs()
	{
	}

	protected void StorePrefs()
	{
	}

	protected String GetHelpDoc()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return m_sTitle;
	}
}
