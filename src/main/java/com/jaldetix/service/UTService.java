package com.jaldetix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service UTServiceManager binds to; it hands out the IUTService binder.
 */
public class UTService extends Service {

	private final IUTService.Stub mBinder = new IUTService.Stub() {
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
