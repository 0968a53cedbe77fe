/*
 * Carries one message from the applet to the page's JavaScript and reacts to the reply. OnMessage
 * lets the base handle the message first. Then, by message ID, it calls the JavaScript function
 * named by GetFunctionName with GetFunctionParms and stores the returned objects in
 * m_arReturnObjs. For the opaque layer, dynamic buttons, reactivate-browser, start button text and
 * wait cursor messages, a Boolean true in the first reply slot makes it post the matching receive
 * notification to the app. The grid item message instead tells the applet the item is done. A grid
 * item can be attached with SetGridItem and handed off once with TakeGridItem.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.threads.CWorkerThread;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.applet.CRhinoApplet;
import com.zenbelio.ui.applet.CRhinoAppletCommMsg;
import com.zenbelio.utils.CSpeedTest;

import javax.swing.JOptionPane;

public class CWebClientProAppletCommMsg
	extends CRhinoAppletCommMsg
{
	/**
	 * Gates the blocked-call test in the grid item branch, which shows dialogs around a 1000-pass
	 * loop that makes the JavaScript call once.
	 */
	private static boolean DEBUG_TEST_BLOCKED = (false && DEBUG);

	/**
	 * Gates console tracing around the show and hide opaque layer calls.
	 */
	private static final boolean DEBUG_OPAQUE_LAYER = (false && DEBUG);

	////////////////////////////////////////////////////////////////
	// Private variables;
	////////////////////////////////////////////////////////////////
	private CWebPageGridItem m_rGridItem;

	public CWebClientProAppletCommMsg(int nMsgID,CRhinoApplet rApplet,CWorkerThread rPostBackTo)
	{
		super(nMsgID,rApplet,rPostBackTo);

		_CWebClientProAppletCommMsg();
	}
	
	private void _CWebClientProAppletCommMsg()
	{
	}
	
	/**
	 * Drops the grid item reference before the base cleans up, so a message destroyed without
	 * TakeGridItem no longer holds its item.
	 */
	public void Destroy()
	{
		m_rGridItem = null;
		
		super.Destroy();
	}
	
	/**
	 * Narrows the base applet to this product's applet type; the cast throws ClassCastException if
	 * a different applet type was given to the constructor.
	 */
	protected CWebClientProApplet GetApplet()
	{
		return((CWebClientProApplet)super.GetApplet());
	}
	
	public void OnMessage()
	{
		// Base handling runs first for every message ID; the switch below then adds behavior only
		// for this product's IDs.
		super.OnMessage();

		switch(GetMsgID())
		{
			// Synchronous webpage grid item call.
			case IWebClientProConsts.ON_MSG_SEND_PAGE_GRID_ITEMS:
			{
				// Test path: prints a counter on each of 1000 passes but makes the JavaScript call
				// only on the first, then breaks before the normal grid item handling.
				if (DEBUG_TEST_BLOCKED == true)
				{
					JOptionPane.showMessageDialog(CRhinoApp.GET_RHINO_APP().GetMainWnd(), "Testing java-to-javascript blocked state call:  BEFORE -->");
					int nBlockedIdx = 0;
					for(int nCallIdx = 0; nCallIdx < 1000; ++ nCallIdx)
					{
						++ nBlockedIdx;
						System.out.println("Blocked test index = " + nBlockedIdx);
						if (nCallIdx == 0)
						{
							m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
						}
					}
					JOptionPane.showMessageDialog(CRhinoApp.GET_RHINO_APP().GetMainWnd(), "Testing java-to-javascript blocked state call: AFTER <--");
					break;
				}
				
				if (CWebClientProAppletCommThread.DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS == true)
				{
					System.out.printf("%s | Synchronous webpage call | process items -->\r\n", Thread.currentThread().getName());
				}
				
				CSpeedTest sp = null;
				
				// Timing runs only when the comm thread's speed flag is set; otherwise sp stays
				// null, and the stop step checks for that.
				if (CWebClientProAppletCommThread.DEBUG_SPEED == true)
				{
					sp = new CSpeedTest();
					sp.Start();
				}

				// The reply is stored in m_arReturnObjs but, unlike in the branches below, it is
				// not inspected here.
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(),GetFunctionParms());
				
				if (CWebClientProAppletCommThread.DEBUG_WEBPAGE_PROCESSING_GRID_ITEMS == true)
				{
					System.out.printf("%s | Synchronous webpage call | process items <--\r\n", Thread.currentThread().getName());
				}
				
				// Notify the applet that we are done.
				if (GetApplet() != null)
				{
					// The applet is notified whatever the JavaScript returned, including null.
					GetApplet().OnAppletGridItemDone();
				}
				
				if (CWebClientProAppletCommThread.DEBUG_SPEED == true)
				{
					if (sp != null)
					{
						sp.Stop();
						sp.PrintResults(String.format("%s | Sent webpage items to process", Thread.currentThread().getName()));
					}
				}
				
				break;
			}

			// Show opaque layer.
			case IWebClientProConsts.ON_MSG_SEND_SHOW_OPAQUE_LAYER:
			{
				
				if (DEBUG_OPAQUE_LAYER == true)
				{
					System.out.println("ShowOpaqueLayer -->");
				}
				
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if (DEBUG_OPAQUE_LAYER == true)
				{
					System.out.println("ShowOpaqueLayer <--");
				}
				
				// Posts only when the reply is a non-empty array whose first element is Boolean
				// true; a null reply, an empty array or any other type is ignored without error.
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						// If no app instance exists, no notification is sent.
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvShowOpaqueLayer();
						}
					}
				}
				break;
			}
		
			// Hide opaque layer.
			case IWebClientProConsts.ON_MSG_SEND_HIDE_OPAQUE_LAYER:
			{
				if (DEBUG_OPAQUE_LAYER == true)
				{
					System.out.println("HideOpaqueLayer -->");
				}

				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if (DEBUG_OPAQUE_LAYER == true)
				{
					System.out.println("HideOpaqueLayer <--");
				}
				
				// Same reply check as for showing the layer, but posting the hide notification.
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvHideOpaqueLayer();
						}
					}
				}
				break;
			}
		
			// Update dynamic buttons.
			case IWebClientProConsts.ON_MSG_SEND_UPDATE_DYNAMIC_BTNS:
			{
				// This and the remaining branches share one pattern: call the page function, then
				// post the matching receive notification only when the first reply element is
				// Boolean true.
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvUpdateDynamicBtns();
						}
					}
				}
				break;
			}
		
			// Reactivate browser.
			case IWebClientProConsts.ON_MSG_SEND_REACTIVATE_BROWSER:
			{
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvReactivateBrowser();
						}
					}
				}
				
				break;
			}
		
			// Update start button text.
			case IWebClientProConsts.ON_MSG_SEND_UPDATE_START_BTN_TEXT:
			{
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvUpdateStartBtnText();
						}
					}
				}
				break;
			}
		
			// Show wait cursor.
			case IWebClientProConsts.ON_MSG_SEND_SHOW_WAIT_CURSOR:
			{
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvShowWaitCursor();
						}
					}
				}
				break;
			}
		
			// Hide wait cursor.
			case IWebClientProConsts.ON_MSG_SEND_HIDE_WAIT_CURSOR:
			{
				m_arReturnObjs = JavaToJavascriptCall(GetApplet(), GetFunctionName(), GetFunctionParms());
				
				if ((m_arReturnObjs != null) && (m_arReturnObjs.length > 0) && (m_arReturnObjs[0] instanceof Boolean))
				{
					boolean bSuccessful = ((Boolean)m_arReturnObjs[0]).booleanValue();
					
					if (bSuccessful == true)
					{
						if (CWebClientProApp.GET_APP() != null)
						{
							CWebClientProApp.GET_APP().PostRecvHideWaitCursor();
						}
					}
				}
				break;
			}
		
			// Unknown IDs get only the base handling done above.
			default:
				break;
		}
	}
	
	/**
	 * Replaces any item already attached, without notice.
	 */
	public void SetGridItem(CWebPageGridItem rItem)
	{
		m_rGridItem = rItem;
	}
	
	/**
	 * Hands the item to the caller and clears it, so a second call returns null until SetGridItem
	 * is called again.
	 */
	public CWebPageGridItem TakeGridItem()
	{
		CWebPageGridItem rRetItem = m_rGridItem;
		
		m_rGridItem = null;
		
		return(rRetItem);
	}
}
