/*
 * Preference page with two check boxes for the overwrite and delete confirmations. LoadPrefs
 * copies the stored values into the boxes, defaulting to checked when nothing is stored.
 * StorePrefs writes the box states back. The options dialog calls LoadPrefs on each showing and
 * StorePrefs on OK.
 */
package com.zenbelio.dialogs;

import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;

import javax.swing.JCheckBox;

public class CConfirmationPrefs extends CRhinoPrefsTreePanel
{
	private JCheckBox m_chkConfirmOverwrite = new JCheckBox(CString.LoadString("IDS_CONFIRM_OVERWRITE"));
	private JCheckBox m_chkConfirmDelete = new JCheckBox(CString.LoadString("IDS_CONFIRM_DELETE"));

	public CConfirmationPrefs()
	{
		// The lookup key is the untranslated resource key, so the page's card name stays the same
		// in every language.
		super("IDS_CONFIRMATIONS", CString.LoadString("IDS_CONFIRMATIONS"));

		AddRow(null, m_chkConfirmOverwrite);
		AddRow(null, m_chkConfirmDelete);
	}

	@Override
	protected void LoadPrefs()
	{
		m_chkConfirmOverwrite.setSelected(CRhinoApp.GET_RHINO_APP().GetPrefBoolean(CRhinoApp.PREF_CONFIRM_OVERWRITE, true));
		m_chkConfirmDelete.setSelected(CRhinoApp.GET_RHINO_APP().GetPrefBoolean(CRhinoApp.PREF_CONFIRM_DELETE, true));
	}

	@Override
	protected void StorePrefs()
	{
		CRhinoApp.GET_RHINO_APP().SetPref(CRhinoApp.PREF_CONFIRM_OVERWRITE, m_chkConfirmOverwrite.isSelected());
		CRhinoApp.GET_RHINO_APP().SetPref(CRhinoApp.PREF_CONFIRM_DELETE, m_chkConfirmDelete.isSelected());
	}
}
