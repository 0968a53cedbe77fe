package com.zenbelio.WebClientPro;

public class CWebPageGridItem
{
	private String[] m_asFileData;
	private TYPE m_nType;
	
	public enum TYPE
	{
		DELETED,
		UPLOADED,
	}	

	public CWebPageGridItem( String[] asFileData, TYPE nType )
	{
		m_asFileData = asFileData;
		m_nType = nType;
	}
	
	/**
	 * Only the file data is dropped; the type stays, so IsDeleted and IsUploaded still answer.
	 */
	public void Destroy()
	{
		if( m_asFileData != null )
			m_asFileData = null;
	}

	public String[] GetFileData()
	{
		return m_asFileData;
	}	
	
	// Checks if the item was deleted
	public boolean IsDeleted()
	{
		return m_nType == TYPE.DELETED;
	}

	// Checks if the file was uploaded
	public boolean IsUploaded()
	{
		return m_nType == TYPE.UPLOADED;
	}
}
