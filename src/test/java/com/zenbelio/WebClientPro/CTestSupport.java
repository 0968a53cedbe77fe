/*
 * Helpers shared by the Swing UI tests. They create and shut down the application on the event
 * dispatch thread, poll for a condition with a timeout, search component trees, find a showing
 * window, and press a button by its text. WaitFor always ends with FlushEDT, so any event-thread
 * work queued while the condition became true has run before the caller asserts.
 */
package com.zenbelio.WebClientPro;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class CTestSupport
{
	/**
	 * Builds the app inside invokeAndWait so construction runs on the event thread. The
	 * AtomicReference carries the instance back to the test thread.
	 */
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

	/**
	 * Polls every 20 ms on the calling thread, not the event thread, and fails the test once more
	 * than lTimeoutMs has passed without the condition holding.
	 */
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

	/**
	 * Depth-first search. A match that is also a Container is searched as well, so nested matches
	 * are included, each parent ahead of its descendants.
	 */
	public static <T> List<T> Find(Container rParent, Class<T> rClass)
	{
		List<T> arFound = new ArrayList<T>();

		for (Component rChild : rParent.getComponents())
		{
			if (rClass.isInstance(rChild))
			{
				arFound.add(rClass.cast(rChild));
			}

			if (rChild instanceof Container)
			{
				arFound.addAll(Find((Container)rChild, rClass));
			}
		}

		return arFound;
	}

	public static Window Shown(Class<?> rClass)
	{
		for (Window rWindow : Window.getWindows())
		{
			if (rClass.isInstance(rWindow) && rWindow.isShowing())
			{
				return rWindow;
			}
		}

		return null;
	}

	/**
	 * Every showing window of the class is scanned, so if several hold a matching button the last
	 * one found wins. The click is queued with invokeLater rather than run here, and the method
	 * then waits until that button stops showing.
	 */
	public static void Answer(Class<?> rClass, String sButton) throws Exception
	{
		AtomicReference<JButton> rButton = new AtomicReference<JButton>();

		WaitFor(() ->
		{
			for (Window rWindow : Window.getWindows())
			{
				if (rClass.isInstance(rWindow) && rWindow.isShowing())
				{
					Find(rWindow, JButton.class).stream().filter(b -> b.getText().equals(sButton)).findFirst().ifPresent(rButton::set);
				}
			}

			return rButton.get() != null;
		}, 5000);

		SwingUtilities.invokeLater(rButton.get()::doClick);
		WaitFor(() -> !rButton.get().isShowing(), 5000);
	}
}
