/*
 * Sleeps the calling thread; an interrupt ends the sleep early and is re-set on the thread rather
 * than thrown.
 */
package com.telnotec.base.utils;

public final class ThreadUtils {

	private ThreadUtils() {
	}
	
	public static void sleep(long sleepInterval) {
		try {
			Thread.sleep(sleepInterval);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
		}
	}
	
}
