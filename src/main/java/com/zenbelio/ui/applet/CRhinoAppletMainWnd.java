/*
 * Panel for the applet's main window; both hooks are empty until overridden.
 */
package com.zenbelio.ui.applet;

import com.zenbelio.messages.CAttrMsg;

import javax.swing.JPanel;

public class CRhinoAppletMainWnd extends JPanel
{
	public void OnMessage(CAttrMsg rMsg)
	{
	}

	protected void OnCreate()
	{
	}
}
