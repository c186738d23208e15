/*
 * Application subclass whose onCreate runs once per process start: it records device info on first
 * open, sends an install record on a worker thread when the app's version code differs from the
 * last one reported, fetches a remote config on worker threads, and fills the static device
 * fields. The static fields are shared process-wide and are read by other classes, for example
 * UpdateAsyncTask passes MODEL, osName and OpenUDID to the native side. Those three are set only
 * at the end of onCreate, so readers must run after it.
 */
package com.jaldetix.thisiswar;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soha.tracking.SohaCorpCpi;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

import vn.soha.game.sdk.service.ServiceHelper;
import vn.soha.game.sdk.utils.LogStat;
import vn.soha.game.sdk.utils.Utils;

public class UserInfo extends Application{
	public static String uid;	
	public static String MODEL;
	public static String osName;
	public static String OpenUDID;
	public static String accessToken;
	public static String notifnum;
	public static String OrderId;
	public static String OrderInfo;
	public static boolean isChangeUid=false; 
	public String getUid() {
		return uid;
	}

	/**
	 * Writes the static field through the instance, so every caller of getUid sees the same value.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Both log calls and the config fetch come before the device fields are filled; the two
		// background requests run concurrently with the rest of onCreate.
		logInstallSOAP();
		logInstallTracking();
		getMysohaConfig();
		setUid("");
		MODEL =android.os.Build.MODEL;
		osName ="Android "+android.os.Build.VERSION.RELEASE;
		OpenUDID_manager.sync(getApplicationContext());
		UserInfo.OpenUDID =OpenUDID_manager.getOpenUDID();
		// A null or empty id is replaced so later consumers always receive a non-empty string.
		if(UserInfo.OpenUDID==null ||UserInfo.OpenUDID.isEmpty()){
			UserInfo.OpenUDID ="not";
		}
		Log.e("MODEL ---------------", MODEL);
		Log.e("osName ---------------", osName);
		Log.e("OpenUDID ---------------", OpenUDID);
	}
	
	public void logInstallSOAP(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());		
		 // Device info is logged only while the "log_open_app" preference is absent.
		 String savedString = prefs.getString("log_open_app", null); 
		 if(savedString==null){
			 Log.e("stk", "SohaApplication; Log OPEN APP first time");
			 LogStat.logDeviceInfo(getApplicationContext());
		 }else{
			 Log.e("stk", "SohaApplication; Log OPEN APP already done");					
		 }
	}
	public void logInstallTracking(){
		// Stays empty if the package lookup fails, and the empty string is then compared and sent
		// like any other version.
		String versionCode= "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);				
			versionCode = pInfo.versionCode +"";
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		final String finalVersionCode =versionCode;
		Log.e("stk", "SohaApplication versionCode="+ versionCode);	
		// Sends when nothing is stored or the stored code differs, e.g. stored "12" and current 13
		// triggers a send.
		if(Utils.getString(getApplicationContext(), "log_install_app")==null||!Utils.getString(getApplicationContext(), "log_install_app").equals(finalVersionCode)){
			new Thread(new Runnable() {				
				public void run() {
					try {						
						boolean response = SohaCorpCpi.sendLogInstall(getApplicationContext(), finalVersionCode);
						Log.e("stk", "SohaApplication; Log INSTALL APP; response="+response);
						// The version is saved only on success, so a failed send is repeated on
						// the next launch.
						if(response==true){
							Utils.saveString(getApplicationContext(), "log_install_app",finalVersionCode) ;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			}).start();		
		}
	}
	/**
	 * Shared by every retry thread; each null response starts a new thread, giving at most four
	 * requests in total.
	 */
	int retryGetConfig =0;
	public void getMysohaConfig(){
		new Thread(new Runnable() {				
			public void run() {
				String response = ServiceHelper.get("http://sdk.publisher.example/public/getScheme?device_type=android");
				if(response!=null){
					try {
						JSONObject responseJSON = new JSONObject(response);
							// All three values are read before any is saved, so a missing field
							// throws, is caught, and nothing is stored.
							String package_mysoha = responseJSON.getJSONObject("result")
								.getJSONObject("activity").getString("package_mysoha");
							String class_login_mysoha = responseJSON.getJSONObject("result")
								.getJSONObject("activity").getString("class_login_mysoha");
							String link_download = responseJSON.getJSONObject("result").getString("link_download");
							Utils.saveString(getApplicationContext(), "vcc.com.sohagame", package_mysoha);	
							Utils.saveString(getApplicationContext(), "vcc.com.sohagame.LoginActivity", class_login_mysoha);
							Utils.saveString(getApplicationContext(), "http://sohacorp.vn/mysoha", link_download);							
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}else{
					if(retryGetConfig < 3){
						retryGetConfig++;
						getMysohaConfig();
					}
				}
			}
		}).start();
	}
	
}
