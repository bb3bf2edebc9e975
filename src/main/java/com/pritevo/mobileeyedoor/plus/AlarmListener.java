/*
 * Keeps a static registry of AlarmCallBack objects, and ViewAlarm tells each of them. All three
 * methods lock on the class, so registering and dispatching never interleave.
 */
package com.pritevo.mobileeyedoor.plus;

import java.util.ArrayList;

/**
 * Screens that must close when the user opens an alarm register here.
 */
public class AlarmListener {
	public interface AlarmCallBack {
		void OnViewAlarm();
	}

	private static final ArrayList<AlarmCallBack> mListeners = new ArrayList<AlarmCallBack>();

	public static synchronized void addListener(AlarmCallBack listener) {
		// Duplicates are skipped, so a screen that registers twice is told only once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public static synchronized void removeListener(AlarmCallBack listener) {
		mListeners.remove(listener);
	}

	public static synchronized void ViewAlarm() {
		// The loop walks a copy, so a listener may remove itself inside OnViewAlarm without a
		// ConcurrentModificationException.
		for (AlarmCallBack listener : new ArrayList<AlarmCallBack>(mListeners)) {
			listener.OnViewAlarm();
		}
	}
}
