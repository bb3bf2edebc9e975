/*
 * Picks a language code from the phone's current locale; the constructor keeps nothing.
 */
package common.setting;

import android.content.Context;

import java.util.Locale;

/**
 * Information about the phone the app runs on.
 */
public class SoftInfo {
	public SoftInfo(Context context) {
	}

	/**
	 * Language code sent to the push server: "0" Chinese, "1" any other language.
	 */
	public static String getLanguageType(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language part is compared, so every Chinese locale gives "0" whatever its
		// region.
		return "zh".equals(locale.getLanguage()) ? "0" : "1";
	}
}
