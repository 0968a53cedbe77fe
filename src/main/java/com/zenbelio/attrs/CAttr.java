/*
 * Holds process-wide switches read from command-line arguments, and a concurrent registry mapping
 * unique IDs to attribute objects. The ID constructor registers the instance, FindGlobalAttr looks
 * it up, and Destroy removes it. Instances built with the no-argument constructor keep ID -1 and
 * are never registered.
 */
package com.zenbelio.attrs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CAttr
{
	public static boolean DEBUG = false;
	public static boolean FUTURE_FEATURES = false;

	private static final Map<Long, CAttr> s_mapGlobalAttrs = new ConcurrentHashMap<Long, CAttr>();

	private long m_lUniqueID = -1L;

	public CAttr()
	{
	}

	public CAttr(long lUniqueID)
	{
		m_lUniqueID = lUniqueID;

		s_mapGlobalAttrs.put(lUniqueID, this);
	}

	public static CAttr FindGlobalAttr(long lUniqueID)
	{
		return s_mapGlobalAttrs.get(lUniqueID);
	}

	public static void InitDebugFlag(String[] asArguments)
	{
		DEBUG = IsFlagSet(asArguments, "-debug");
	}

	public static void InitFutureFeatureFlag(String[] asArguments)
	{
		FUTURE_FEATURES = IsFlagSet(asArguments, "-FutureFeatures");
	}

	/**
	 * Matches the exact flag, or the flag followed by ",true" ignoring case. For "-debug", both
	 * "-debug" and "-DEBUG,true" count, but "-DEBUG" alone does not.
	 */
	private static boolean IsFlagSet(String[] asArguments, String sFlag)
	{
		boolean bSet = false;

		if (asArguments != null)
		{
			for (String sArg : asArguments)
			{
				if (sArg != null && (sArg.equals(sFlag) || sArg.equalsIgnoreCase(sFlag + ",true")))
				{
					bSet = true;
				}
			}
		}

		return bSet;
	}

	public void Destroy()
	{
		if (m_lUniqueID != -1L)
		{
			// The two-argument remove drops the entry only while it still maps to this object, so
			// a newer attr registered under the same ID stays.
			s_mapGlobalAttrs.remove(m_lUniqueID, this);
		}
	}
}
