/*
 * Every overload ends in show, which posts the toast to the main looper so it can be called from
 * worker threads. The toast appears after the call returns.
 */
package common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class ToastUtils {
	/**
	 * One handler on the main looper, created when the class loads and shared by all calls.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private static void show(final Context context, final CharSequence text, final int duration) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}

	public static void showToastShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToastShort(Context context, int resId) {
		// The resource string is resolved at call time on the calling thread, before posting.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void showToastLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}
}
