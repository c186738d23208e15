package com.jaldetix.update;

import android.content.Context;

/**
 * Loads a native library shipped with the app (lib<name>.so).
 */
public class SharedLibraryLoader {

	public static void loadLibrary(String name, Context context) {
		System.loadLibrary(name);
	}
}
