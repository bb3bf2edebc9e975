/*
 * Shows a titled alert with one OK button. The request is posted to the main looper, so the method
 * returns before the dialog appears.
 */
package common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritevo.mobileeyedoor.ucareHome.R;

/**
 * Dialogs that may be asked for from any thread; they are built on the main thread.
 */
public class AlertDialogUtils {
	public static void createAlertDialogWithTitle(final Context context, final int titleRes) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The OK button has no listener, so pressing it only dismisses the dialog. The
				// context must still be able to show a window when the post runs.
				new AlertDialog.Builder(context).setTitle(titleRes).setPositiveButton(R.string.IDS_Btn_OK, null).show();
			}
		});
	}
}
