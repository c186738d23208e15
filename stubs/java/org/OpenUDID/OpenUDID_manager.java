/*
 * Stand-in for the OpenUDID library: sync makes one random id the first time and reloads it after that;
 * getOpenUDID answers it (null before sync).
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {

	private static String sOpenUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		sOpenUDID = prefs.getString("openudid", null);
		if (sOpenUDID == null) {
			sOpenUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openudid", sOpenUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
