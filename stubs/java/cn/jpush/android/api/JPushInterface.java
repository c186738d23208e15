/*
 * Stand-in for the push SDK's entry point (the push service is not rebuilt): keeps what it is given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	public static boolean debugMode;
	public static Context context;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void setAliasAndTags(Context ctx, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = newTags;
		Log.i("JPush", "alias=" + newAlias + " tags=" + newTags);
	}
}
