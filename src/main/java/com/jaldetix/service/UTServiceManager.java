package com.jaldetix.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class UTServiceManager {
	
	private static UTServiceManager instance;
	
	protected UTServiceManager() {
	}
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static UTServiceManager instance() {
		if (instance == null) {
			instance = new UTServiceManager();
		}
		return instance;
	}
	
	private Context mCtx;
	private IUTService mService;
	
	public ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service. We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			mService = IUTService.Stub.asInterface(service);
		}
		
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected.
			mService = null;
		}
	};
	
	public void bindService(Context ctx) throws Exception {
		mCtx = ctx;
		// The implicit intent action is the interface's fully qualified name. Binding completes
		// asynchronously, so mService is set later in onServiceConnected.
		mCtx.bindService(new Intent(IUTService.class.getName()), mConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Null before the connection is established and after the service disconnects.
	 */
	public IUTService getService() {
		return mService;
	}
}
