/*
 * Carries one AWT container reference that is null until SetContainer is called.
 */
package com.zenbelio.attrs;

import java.awt.Container;

public class CContainerAttr extends CAttr
{
	private Container m_rContainer;

	public void SetContainer(Container rContainer)
	{
		m_rContainer = rContainer;
	}

	public Container GetContainer()
	{
		return m_rContainer;
	}
}
