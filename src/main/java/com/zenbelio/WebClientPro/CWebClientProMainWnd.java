/*
 * Hosts the transfer tree table inside a scroll pane that fills the applet's main window, and
 * turns incoming attribute messages into About and Options dialogs. A show request builds its
 * dialog once, centers it, and queues it with the application. The dialog show message then
 * arrives through OnMessage, where OnShowDialog runs the modal dialog. Accepting Options sends two
 * worker messages back through the same dispatcher. Every message, handled or not, also goes to
 * both dialogs once they exist and to the scroll pane.
 */
package com.zenbelio.WebClientPro;

import com.zenbelio.attrs.CAttr;
import com.zenbelio.messages.CAttrMsg;
import com.zenbelio.messages.CDialogShowMsg;
import com.zenbelio.messages.CUIMessage;
import com.zenbelio.messages.CWorkerThreadMsg;
import com.zenbelio.strings.CString;
import com.zenbelio.ui.CRhinoApp;
import com.zenbelio.ui.applet.CRhinoAppletMainWnd;
import com.zenbelio.ui.controls.treetables.CRhinoTreeTableScrollPane;
import com.zenbelio.ui.transfer.CTransferTreeTable;

import java.awt.Color;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CWebClientProMainWnd extends CRhinoAppletMainWnd
{	
	/**
	 * Copies the shared attribute debug flag when the class loads; it is public and non-final, so
	 * changing it later does not change CAttr.DEBUG.
	 */
	public static boolean DEBUG = CAttr.DEBUG;
	
	// Objects
	private CRhinoTreeTableScrollPane 	m_ScrollPane;
	private CTransferTreeTable 			m_TransferTreeTable;
	/**
	 * Built by InitAboutDlg on the first request and reused afterwards; it stays null until then,
	 * so OnMessage checks it before forwarding.
	 */
	private CAboutDlg 					m_AboutDlg;
	/**
	 * Built by InitOptionsDlg on the first request and reused afterwards; null until then.
	 */
	private COptionsDlg 				m_OptionsDlg;

	public CWebClientProMainWnd()
	{
		_CWebClientProMainWnd();
	}
	
	private void _CWebClientProMainWnd()
	{
		// Members
		m_TransferTreeTable = new CTransferTreeTable(); 
		// The scroll pane wraps the table, so the table must exist first; creating both here means
		// the row color accessors and OnCreate find them non-null after construction.
		m_ScrollPane = new CRhinoTreeTableScrollPane( m_TransferTreeTable ); 
		
		GroupLayout layout = new GroupLayout( this );
		setLayout( layout );
		
		// Gaps are off so the scroll pane sits flush against the window edges.
		layout.setAutoCreateGaps( false );
		layout.setAutoCreateContainerGaps( false );

		// DEFAULT_SIZE minimum, PREFERRED_SIZE preferred and a Short.MAX_VALUE maximum let the
		// pane grow without limit, so it fills the window's space on both axes.
		layout.setHorizontalGroup( layout.createParallelGroup().
				addComponent( m_ScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );

		layout.setVerticalGroup( layout.createSequentialGroup().
				addComponent( m_ScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
	}

	protected CRhinoTreeTableScrollPane GetTransferTreeTableScrollPane()
	{
		return m_ScrollPane;
	}

	protected CTransferTreeTable GetTransferTreeTable()
	{
		return m_TransferTreeTable;
	}

	@Override
	public void OnMessage( CAttrMsg rMsg )
	{
		// The base class handles each message first, before this window's own cases and the
		// forwarding below.
		super.OnMessage( rMsg );

		if( rMsg != null )
		{
			// Handle message
			switch( rMsg.GetMsgID() )
			{
			case 2144:		// Show about dialog
				OnShowAboutDlg();
				break;
				
			case 2024:		// Show options dialog
				OnShowOptionsDlg();
				break;
				
			case 5016:		// Called when any dialog's DoModal() is called
				// The cast assumes message 5016 is always a CDialogShowMsg; any other type would
				// throw ClassCastException here.
				OnShowDialog( (CDialogShowMsg)rMsg );
				break;

			default:
				break;
			}
		}

		// Always propagate message to the dialogs and the scroll pane
		if( m_AboutDlg != null )
			m_AboutDlg.OnMessage( rMsg );

		if( m_OptionsDlg != null )
			m_OptionsDlg.OnMessage( rMsg );

		if( GetTransferTreeTableScrollPane() != null )
			GetTransferTreeTableScrollPane().OnMessage( rMsg );
	}

	public void SetEnableRowColors( boolean bEnable )
	{
		if( GetTransferTreeTable() != null )
			GetTransferTreeTable().SetEnableRowColor( bEnable );
	}
	
	public Color GetRowColorOdd()
	{
		// White is the fallback when there is no table; GetRowColorEven uses the same default.
		Color clr = Color.WHITE;
		if( GetTransferTreeTable() != null )
			clr = GetTransferTreeTable().GetRowColorOdd();
		
		return clr;
	}

	public void SetRowColorOdd( Color clr )
	{
		if( GetTransferTreeTable() != null )
			GetTransferTreeTable().SetRowColorOdd( clr );
	}

	public Color GetRowColorEven()
	{
		Color clr = Color.WHITE;
		if( GetTransferTreeTable() != null )
			clr = GetTransferTreeTable().GetRowColorEven();
		
		return clr;
	}

	public void SetRowColorEven( Color clr )
	{
		if( GetTransferTreeTable() != null )
			GetTransferTreeTable().SetRowColorEven( clr );
	}

	// -------- ABOUT DLG SPECIFIC METHODS HERE --------

	protected CAboutDlg GetAboutDlg()
    {
    	return m_AboutDlg;
    }

	protected void InitAboutDlg()
    {
    	if( m_AboutDlg == null )
    	{
    		// The nearest enclosing Window becomes the owner; SwingUtilities returns null if this
    		// panel is not yet inside one, and the dialog is then built with a null owner.
    		Window rWindow = (Window)SwingUtilities.getAncestorOfClass( Window.class, this );
    		m_AboutDlg = new CAboutDlg( rWindow, CString.LoadString( "IDS_ABOUT_DLG_TITLE" ) );
    	}
		
		// Centering runs on every call, not only on creation, so a reused dialog is centered again
		// each time it is shown.
		if( CRhinoApp.GET_RHINO_APP() != null )
			CRhinoApp.GET_RHINO_APP().CenterWindow( m_AboutDlg );
    }
    
    protected void OnShowAboutDlg()
    {
    	InitAboutDlg(); 
    	
    	// Queue the dialog for display
    	if( GetAboutDlg() != null && CRhinoApp.GET_RHINO_APP() != null )
    	{
    		// The dialog is queued rather than shown here, with this window passed as source;
    		// OnShowDialog only runs a dialog whose show message names this window as its source.
    		CRhinoApp.GET_RHINO_APP().PostAddDialogToQueue( this, GetAboutDlg() );
    	}    		
    }
	
	// -------- OPTIONS DLG SPECIFIC METHODS HERE --------

	protected void InitOptionsDlg()
    {
    	if( m_OptionsDlg == null )
    	{
    		Window rWindow = (Window)SwingUtilities.getAncestorOfClass( Window.class, this );
    		m_OptionsDlg = new COptionsDlg( rWindow, CString.LoadString( "IDS_OPTIONS_DLG_TITLE" ) );
    	}
		
		if( CRhinoApp.GET_RHINO_APP() != null )
			CRhinoApp.GET_RHINO_APP().CenterWindow( m_OptionsDlg );
    }
    
    protected COptionsDlg GetOptionsDlg()
    {
    	return m_OptionsDlg;
    }

    protected void OnShowOptionsDlg()
    {
    	InitOptionsDlg(); 
    	
    	// Queue the dialog for display
    	if( GetOptionsDlg() != null )
    	{
    		if( CRhinoApp.GET_RHINO_APP() != null )
    			CRhinoApp.GET_RHINO_APP().PostAddDialogToQueue( this, GetOptionsDlg() );
    	}    			
    }

    /**
     * Ignores show messages from other sources or ones already consumed. Consume is called right
     * after DoModal returns, so a handler that sees the same message later skips it instead of
     * showing the dialog again.
     */
    private void OnShowDialog( CDialogShowMsg rDlgMsg )
    {
		if( rDlgMsg != null && rDlgMsg.GetSource() == this )
		{
			if( rDlgMsg.IsConsumed() == false )
			{
				boolean IDOK = false;
				
				rDlgMsg.DoModal();
		    	
				// Only the Options dialog's result is checked; it counts as accepted when it
				// equals JOptionPane.OK_OPTION. The About dialog's result is discarded.
				int nResult = rDlgMsg.GetResult();	// Get the result from our derived dialog
		    	rDlgMsg.Consume();
		    	
		    	if( rDlgMsg.GetDialog() == GetOptionsDlg() )
		    	{
		    		IDOK = ( nResult == JOptionPane.OK_OPTION );
		    	}
		    	
		    	// The two worker messages go through this window's own OnMessage, 4004 first and
		    	// then 3104. Besides the base class, they therefore also reach both dialogs and
		    	// the scroll pane.
		    	if( rDlgMsg.GetDialog() == GetOptionsDlg() && IDOK == true )
		    	{
					// Options were accepted, notify the workers
					OnMessage( new CWorkerThreadMsg( 4004 ) );
					OnMessage( new CWorkerThreadMsg( 3104 ) );
		    	}		    	
			}
		}
    }

	@Override
	protected void OnCreate()
	{		
		super.OnCreate(); 
		
		boolean bSupportsDragDrop = false;
		
		// Drag and drop from the file explorer stays off unless the app and its applet both exist
		// and the applet reports support for it.
		if( CWebClientProApp.GET_APP() != null && CWebClientProApp.GET_APP().GetApplet() != null )
			bSupportsDragDrop = CWebClientProApp.GET_APP().GetApplet().GetSupportsFileExplorerDragDrop();

		if( m_TransferTreeTable != null )
			m_TransferTreeTable.SetAllowDropData( bSupportsDragDrop );
	}

	// Posts a message to repaint the column headers
	public void PostRepaintTreeTableHeader()
	{
		if( CRhinoApp.GET_RHINO_APP() != null && m_TransferTreeTable != null )
		{
			// The repaint is requested as UI message 8004 aimed at the table instead of being done
			// here; nothing is posted when there is no application or no table.
			CUIMessage rUIMsg = new CUIMessage( 8004, m_TransferTreeTable );
			CRhinoApp.GET_RHINO_APP().NewMessage( rUIMsg );
		}
	}

}
