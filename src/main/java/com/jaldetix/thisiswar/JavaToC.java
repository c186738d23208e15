/*
 * Bridges the Java activity and the native game code. The native methods push device, token, login
 * and order data into the native library, and they link only after LoadAllLibrary has loaded that
 * library. The plain static methods forward requests to ThisIsWar, which queues them as messages
 * so the SDK screens open on the activity's handler thread.
 */
package com.jaldetix.thisiswar;

import android.content.Context;
import android.util.Log;

import com.jaldetix.update.SharedLibraryLoader;

import java.io.File;

public class JavaToC {
	public static native void setIsSHPay(); 
	/*生成设备号 */
	public static native void setDeviceInfo(String udid, String model, String os);

	/*设置token */
	public static native void setDeviceToken(String devicetoken);
	/*设置用户id	 */
	public static native void setLoginResult(String userId);
	/*改变用户id	 */
	public static native void changeUid();
	/*设置订单信息 */
	public static native void setVnOrderInfos(String info, String id);
	
	/**
	 * Only logs the result; nothing is passed on to native code or the activity.
	 */
	public static void setBuyInfo(int Result) {
		Log.i("Java and C++","setBuyInfo" + Result);
	}
	
	public static native void callAndroidJSFunction(int iJsCallType, String szJsCallArg);
	
	public static native void setNotificationResult(String s);
	
	public static native void doDownLoad(int i);
	
	public static native void doMaintain(int mainResult);
	/**
	 * 加载js
	 */
	   public static void LoadAllLibrary(Context context) {
	    	try {
	    		Log.i("Java and C++","Load LoadLibrary");
	        	// Builds the absolute path filesDir/thisiswarjs.so from the GApplication
	        	// constants, because System.load needs a full path.
	        	StringBuffer strBufferLibName = new StringBuffer();
	        	strBufferLibName.append(context.getFilesDir().getAbsolutePath());
	        	strBufferLibName.append(File.separator);
	        	strBufferLibName.append(GApplication.SO_THISISWAR);
	        	strBufferLibName.append(GApplication.DOT);
	        	strBufferLibName.append(GApplication.SO_EXT_NO_DOT);
	        	File f = new File(strBufferLibName.toString());
	    		// A copy in the files directory takes precedence over the library loaded by name.
	    		if (f.exists() == true) {
	    			System.load(strBufferLibName.toString());
	    		} else {
	    			// On an exception the loader is called once more; a second failure lands in
	    			// the outer catch, which ignores it and leaves the library unloaded.
	    			try {
		    			SharedLibraryLoader.loadLibrary(GApplication.SO_THISISWAR, context);
	    			} catch (Exception ex) {
		    			SharedLibraryLoader.loadLibrary(GApplication.SO_THISISWAR, context);
	    			}
	    		}
			} catch (Exception e) {
			}
	    }
	
		/*登录接口*/
		public static void logIn() {
			Log.i("Java and C++","login");
			// Like the other forwarders below, this only posts a message; the login dialog opens
			// later, when ThisIsWar's handler processes it.
			ThisIsWar.logIn();
		}
		/*支付接口*/
		public static void paySH() {
			Log.i("Java and C++","paySoha");
			ThisIsWar.paySoha();
		}
		/*退出接口*/
		public static void exitGame() {
			Log.i("Java and C++","exitGame");
			ThisIsWar.exitGame();
		}
		public static void getUserInfo(){
			// UserInfo.uid is null before any login and after logout, and that null is passed to
			// native code as is.
			setLoginResult(UserInfo.uid);
		}		
		/*社区仪表界面  */
		public static void dashboard() {
			Log.i("Java and C++","dashboard");
			ThisIsWar.OpenSohaDashboard();
		}
		/*打开论坛 */
		public static void forums() {
			Log.i("Java and C++","forums");
			ThisIsWar.OpenSohaForums();
		}
		/*打开个人面板 */
		public static void dashProfile() {
			Log.i("Java and C++","dashProfile");
			ThisIsWar.OpenUserProfile();
		}
		/*设置推送别名并传给C++ */
		public static void setToken(String s) {
			Log.e("Java To C++",s);
			// ThisIsWar.setToken registers the value as the push alias and also hands it to native
			// code through setDeviceToken.
			ThisIsWar.setToken(s);
		}
		public static void doLogout() {	
			Log.i("Java and C++","Logout");			
			ThisIsWar.SohaLogout();
		}

}
