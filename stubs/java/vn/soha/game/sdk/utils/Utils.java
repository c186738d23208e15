/*
 * Stand-in for the publisher SDK's helpers: strings kept in the SDK's SharedPreferences, and toasts.
 */
package vn.soha.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Utils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("soha_sdk", Context.MODE_PRIVATE);
	}

	// One at a time: for an app that targets SDK 10, Android reloads the file on each getSharedPreferences, and
	// writes from two threads at once (the install log and the config, at the first start) could be lost.
	public static synchronized String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static synchronized void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
