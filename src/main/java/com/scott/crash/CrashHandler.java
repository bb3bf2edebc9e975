/*
 * Holds only the callback. The exception is not passed on to any earlier handler, so the callback
 * decides what happens next.
 */
package com.scott.crash;

import common.util.Log;

/**
 * Default handler for uncaught exceptions: it logs the exception and lets the callback restart the
 * app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public interface ERRORCallBack {
		void error();
	}

	private ERRORCallBack mCallBack;

	public CrashHandler(ERRORCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// getStackTraceString includes the causes, so the log holds the whole chain.
		Log.e("CrashHandler", thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		mCallBack.error();
	}
}
