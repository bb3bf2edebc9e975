/*
 * PROJECT_PATH stays null until init runs; after that it names the app's private files directory.
 */
package common.file;

import android.content.Context;

/**
 * The app's own folder. It holds the device database.
 */
public class FileValues {
	public static String PROJECT_PATH = null;

	public static void init(Context context) {
		PROJECT_PATH = context.getFilesDir().getPath();
	}
}
