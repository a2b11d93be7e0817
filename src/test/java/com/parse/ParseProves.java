package com.parse;

/** Tests only: lets the next test initialise Parse again (Robolectric keeps static state). */
public class ParseProves {
	public static void reinicia() {
		if (Parse.isInitialized()) {
			// Parse.destroy() fails on the queue's connectivity listener under Robolectric, so the
			// queue is dropped and the plugins are reset directly.
			Parse.eventuallyQueue = null;
			ParseCorePlugins.getInstance().reset();
			ParsePlugins.reset();
		}
	}
}
