/*
 * Stand-in for the publisher's install tracking service (not rebuilt): logs the install of a version and
 * answers that it was taken.
 */
package com.soha.tracking;

import android.content.Context;
import android.util.Log;

public class SohaCorpCpi {

	public static boolean sendLogInstall(Context context, String versionCode) {
		Log.i("SohaCorpCpi", "install " + context.getPackageName() + " versionCode=" + versionCode);
		return true;
	}
}
