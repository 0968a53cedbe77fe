/*
 * Holds actions keyed by event ID, which subclasses fill in LoadActionMap. CreateAction builds a
 * new action and does not consult that map.
 */
package com.zenbelio.ui;

import java.util.HashMap;
import java.util.Map;

public class CActionFactory
{
	private final Map<Integer, CRhinoAction> m_mapActions = new HashMap<Integer, CRhinoAction>();

	protected void LoadActionMap()
	{
	}

	protected void AddAction(int nEventID, CRhinoAction rAction)
	{
		m_mapActions.put(nEventID, rAction);
	}

	protected CRhinoAction CreateAction(int nEventID)
	{
		return new CRhinoAction(nEventID);
	}
}
