/*
 * Registers the client's actions. LoadActionMap walks a fixed list of event IDs and adds one
 * action per ID, each built by CreateAction, which hands every ID to the base factory.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.ui.CActionFactory;
import com.zenbelio.ui.CRhinoAction;

public class CWebClientProActionFactory
	extends CActionFactory
{
	protected void LoadActionMap()
	{
		// Actions are added in the order of this list, and each ID is used both as the map key and
		// as the argument to CreateAction.
		int[] anActions =
		{
			// Applet functionality
			3005, 2015, 3006, 3100, 3101, 3102, 2024, 3200, 3201, 3202, 3203, 3230, 3400, 2141, 2142,
			3403, 2144, 3501, 3500, 3502, 3503, 3504, 3506, 3505, 3507, 3508, 3509, 3510, 3511, 3512,
			3513, 3514, 3515, 3516, 3517,
		};

		for (int nIdx = 0; nIdx < anActions.length; nIdx++)
		{
			// Get major id.
			int nEventID = anActions[nIdx];

			// Load the action.
			AddAction(nEventID, CreateAction(nEventID));
		}
	}

	protected CRhinoAction CreateAction(int nEventID)
	{
		CRhinoAction rAction = null;

		// Each ID reaches the default branch, so the result is whatever the base factory builds
		// for it.
		switch (nEventID)
		{
		default:
			rAction = super.CreateAction(nEventID);
			break;
		}

		return(rAction);
	}

}
