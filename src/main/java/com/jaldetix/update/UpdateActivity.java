package com.jaldetix.update;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: checks for updates with UpdateAsyncTask, which then starts the game.
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UpdateAsyncTask(this).execute();
	}
}
