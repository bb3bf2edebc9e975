/*
 * setDate stores the current wall-clock time in milliseconds, replacing any earlier value.
 */
package common.util;

/**
 * Keeps the time the app was started.
 */
public class TimeOutCheckTool {
	private static long startDate;

	public static void setDate() {
		startDate = System.currentTimeMillis();
	}
}
