/*
 * UI message recording the source and the screen point of a right click, both stored as given.
 */
package com.zenbelio.messages;

import java.awt.Point;

public class CRightClickMsg extends CUIMessage
{
	private Point m_ptPoint;

	public CRightClickMsg(Object rSource, Point ptPoint)
	{
		super(5017, rSource);

		m_ptPoint = ptPoint;
	}

	public Point GetPoint()
	{
		return m_ptPoint;
	}
}
