/*
 * Stand-in for the publisher SDK's statistics: the first open is recorded as log_open_app in the default
 * SharedPreferences, which the app reads to log it only once.
 */
package vn.soha.game.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

public class LogStat {

	public static void logDeviceInfo(Context context) {
		String info = Build.MODEL + " Android " + Build.VERSION.RELEASE + " " + System.currentTimeMillis();
		Log.i("LogStat", "open app: " + info);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_open_app", info).commit();
	}
}
