/*
 * Preference page with a spinner for the number of simultaneous transfers, limited to 1 through 10
 * in steps of 1, with 2 used when nothing is stored.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CTransferPrefs extends CRhinoPrefsTreePanel
{
	private JSpinner m_spnSimultaneousTransfers = new JSpinner(new SpinnerNumberModel(2, 1, 10, 1));

	public CTransferPrefs()
	{
		super("IDS_TRANSFER", CString.LoadString("IDS_TRANSFER"));

		AddRow(CString.LoadString("IDS_SIMULTANEOUS_TRANSFERS"), m_spnSimultaneousTransfers);
	}

	@Override
	protected void LoadPrefs()
	{
		m_spnSimultaneousTransfers.setValue(CRhinoApp.GET_RHINO_APP().GetPrefInt(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, 2));
	}

	@Override
	protected void StorePrefs()
	{
		try
		{
			// Commits text typed into the spinner but not yet confirmed. On a parse error the last
			// valid value is kept and stored.
			m_spnSimultaneousTransfers.commitEdit();
		}
		catch (ParseException e)
		{
		}

		// Stores the model's boxed value under the same key that LoadPrefs reads.
		CRhinoApp.GET_RHINO_APP().SetPref(CRhinoApp.PREF_SIMULTANEOUS_TRANSFERS, m_spnSimultaneousTransfers.getValue());
	}
}
