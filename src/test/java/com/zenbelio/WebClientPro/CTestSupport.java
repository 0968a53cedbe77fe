package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

public class CTestSupport
{
	public static CWebClientProApp StartApp(String... asArguments) throws Exception
	{
		AtomicReference<CWebClientProApp> rApp = new AtomicReference<CWebClientProApp>();

		SwingUtilities.invokeAndWait(() -> rApp.set(new CWebClientProApp(asArguments, null)));

		return rApp.get();
	}

	public static void StopApp(CWebClientProApp rApp) throws Exception
	{
		if (rApp != null)
		{
			SwingUtilities.invokeAndWait(() -> rApp.OnShutdown());
		}
	}

	public static void FlushEDT() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static void WaitFor(BooleanSupplier rCondition, long lTimeoutMs) throws Exception
	{
		long lEnd = System.currentTimeMillis() + lTimeoutMs;

		while (!rCondition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
			{
				fail("timed out after " + lTimeoutMs + " ms");
			}

			Thread.sleep(20);
		}

		FlushEDT();
	}
}
