/*
 * Main game activity that links native game code to a login and payment SDK and a push service.
 * Static request methods, reached through JavaToC, wrap an int code in a Message and post it to
 * the static handler built in onCreate. handleMessage then opens the matching SDK screen on the
 * activity's thread, and every case except exit first calls JavaToC.setIsSHPay. Login callbacks
 * store uid and token in UserInfo and report the uid to native code; payment passes the order id
 * on after a delay. Lifecycle events are forwarded to the SDK.
 */
package com.jaldetix.thisiswar;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;

import vn.shg.dcsh.R;
import vn.soha.game.sdk.DialogLogin;
import vn.soha.game.sdk.DialogPayment;
import vn.soha.game.sdk.SohaSDK;

public class ThisIsWar extends Cocos2dxActivity {
	public static boolean fullScreen = false;
	/**
	 * Message codes shared by the static senders and handleMessage; each value must stay distinct
	 * for the switch to route correctly.
	 */
	private static final int HANDLER_GOTO_SHPAY = 1;
	private static final int HANDLER_GOTO_DASHBOARD = 2;
	private static final int HANDLER_GOTO_EXIT = 3;
	private static final int HANDLER_GOTO_LogIn = 4;
	private static final int HANDLER_GOTO_FORUMS = 5;
	private static final int HANDLER_GOTO_USERPROFILE = 6;
	private static final int HANDLER_GOTO_LOGOUT=7;
	/**
	 * Assigned only in onCreate, so the static request methods require an activity to have been
	 * created first; a newer activity instance replaces it.
	 */
	private static Handler handler;
	private static TelephonyManager tm;// 取得手机电话的状态
	private static NotificationManager nm;
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	final Context context = this;
	static SohaSDK mSohaSDK;
	/**
	 * mAreaId is sent with every setUserConfig call; mRoleId is used only when login returns a
	 * null id.
	 */
	String mAreaId = "test_area_id";
	String mRoleId = "test_role_id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing calls also call JavaToC.setIsSHPay; the other call states only log.
		tm.listen(new TeleListener(),PhoneStateListener.LISTEN_CALL_STATE);
		
		 // 取消推送栏中所有的消息通知
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		mSohaSDK = new SohaSDK(this);
		// The no-argument Handler binds to the thread running onCreate, the main thread, so
		// handleMessage and the SDK screens it opens run there whichever thread posted.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_GOTO_SHPAY:
						Log.i("thisiswar","Handler");
						JavaToC.setIsSHPay();
						Log.i("------------hander","isSohaPay");
						SohaPay();
						break;
					case HANDLER_GOTO_DASHBOARD:
						JavaToC.setIsSHPay();
						Log.i("thisiswar--->","doSohaDashboard");
						SohaDashboard();
						break;
					case HANDLER_GOTO_EXIT:
						Log.i("thisiswar--->","exitSelf");
						exitSelf();
						break;
					case HANDLER_GOTO_LogIn:
						JavaToC.setIsSHPay();
						Log.i("thisiswar--->","doSohaLogin");
						SohaLogin();
						break;
					case HANDLER_GOTO_FORUMS:
						JavaToC.setIsSHPay();
						Log.i("thisiswar--->","doSohaForums");
						SohaForums();
						break;
					case HANDLER_GOTO_USERPROFILE:
						JavaToC.setIsSHPay();
						Log.i("thisiswar--->","doOpenUserProfile");
						OpenDashProfile();
						break;
					case HANDLER_GOTO_LOGOUT:
						JavaToC.setIsSHPay();
						Log.i("thisiswar--->","doSohaLogOut");
						doSohaLogOut();
						break;	
				}
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the SDK unfiltered, including ones for requests the activity
		// did not start.
		mSohaSDK.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 生成keyhash
	 */
	public void createKeyhash() {
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// Each signature gets its own SHA digest, and the hash is logged Base64-encoded,
				// one line per signature.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("stk", "ThisIsWar onNewIntent");
		mSohaSDK.onNewIntent(intent);
		// Only whether a token extra arrived is logged; the token itself is neither logged nor
		// stored here.
		if (intent.getExtras() != null) {
			String sohaAccessToken = intent.getExtras().getString(
					"vcc.com.sohagame.EXTRA_TOKEN");
			Log.e("stk", "accesstoken received=" + (sohaAccessToken != null));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mSohaSDK.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSohaSDK.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// exitSelf only schedules finish and process kill 3000 ms later, so the SDK's onDestroy
		// below still runs first.
		exitSelf();
		mSohaSDK.onDestroy();
	}
	
	public static void logIn() {
		Message msg = new Message();               
		msg.what = HANDLER_GOTO_LogIn;
		handler.sendMessage(msg);
	}
	public static void paySoha() {		
		Log.i("thisiswar","feeback");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_SHPAY;
		handler.sendMessage(msg);
		}
	public static void exitGame() {
		Log.i("thisiswar","exitGame");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_EXIT;
		handler.sendMessage(msg);
	}
	public static void OpenSohaDashboard() {
		Log.i("thisiswar","openSohaDashboard");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_DASHBOARD;
		handler.sendMessage(msg);
	}
	public static void OpenSohaForums() {
		Log.i("thisiswar","OpenSohaForums");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_FORUMS;
		handler.sendMessage(msg);
	}
	public static void OpenUserProfile() {
		Log.i("thisiswar","OpenUserProfile");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_USERPROFILE;
		handler.sendMessage(msg);
	}
	public static void SohaLogout() {
		Log.i("thisiswar","SohaLogout");
		Message msg = new Message();
		msg.what = HANDLER_GOTO_LOGOUT;
		handler.sendMessage(msg);
	}
	public static void setToken(String token) {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(getContext());
		// Registers the token as the push alias with no tags, then passes the same token to native
		// code.
		JPushInterface.setAliasAndTags(getContext(),token,null);
		JavaToC.setDeviceToken(token);
		Log.e(" init Jpush with Uid", token);
	}
	public void SohaLogin() {
		mSohaSDK.login(new DialogLogin.OnLoginListener()
		{
			
			@Override
			public void onLoginSuccessful(String id, String sohaAccessToken)
			{
			 
				// With a null id, the user config falls back to mRoleId.
				if (id != null)
		        {
					mSohaSDK.setUserConfig(mAreaId, id);
		        }
		        else
		        {
		        	mSohaSDK.setUserConfig(mAreaId, mRoleId);
		        }
				UserInfo application = ((UserInfo)getApplication());
				// Example: isChangeUid true, stored uid "a", new id "b" gives setLoginResult("b")
				// then changeUid; a new id equal to "a" calls neither.
				if(application.isChangeUid&&!TextUtils.equals(UserInfo.uid, id))
				{
					JavaToC.setLoginResult(id);
					JavaToC.changeUid();
					Log.i("账号已更换------>", "更换的账号uid为"+id);
				}
				// Without a pending change, every login reports the id, even an unchanged one;
				// with one, the flag is cleared so later logins take this branch.
				if(!application.isChangeUid)
				{
					JavaToC.setLoginResult(id);
					Log.i("账号没更换------>", "账号的uid为"+id);
				}else {
					application.isChangeUid=false;
				}
				
				// Stored only after the comparison above, which needs the previous uid.
				UserInfo.uid=id;
				UserInfo.accessToken=sohaAccessToken;
				Log.e("登陆结果---------->", "登陆成功-->uid为"+UserInfo.uid);
				SohaSDK.showMysohaButton(ThisIsWar.this, 1, 1);
				
			}

			@Override
			public void onLoginFailed(){
			}
		});
	}
	public void doSohaLogOut() {
		mSohaSDK.logout(new DialogLogin.OnLogoutListener()
		{

			@Override
			public void onLogoutSuccessful()
			{
			
				Log.e("------->登出游戏------>","LogOut------->Success");
				// With uid cleared, getUserInfo passes null, and a later uid-change comparison
				// treats any non-null id as different.
				UserInfo.uid = null;
			}	
		});
	}
	public void SohaPay()
	{
		mSohaSDK.pay(new DialogPayment.OnPayServerSideListener()
		{
			
			@Override
			public void onPaySuccessful(final String orderId, final DialogPayment.OnTransactInGameListener onTransactInGameListener) {
				// After 3000 ms the SDK is told the order is finished, and native code gets the
				// fixed key "orderInfo" with the same order id; the Handler binds to the thread
				// running this callback.
				new Handler().postDelayed(new Runnable(){    
		            public void run() {
		            	String itemId="orderInfo";
		            	onTransactInGameListener.onFinished(orderId);	
		        		JavaToC.setVnOrderInfos(itemId,orderId);    
		            	Log.i("越南支付----->thisiswar支付方法",itemId+"  "+orderId);
		            }    
		         }, 3000); 
			}
			
			@Override
			public void onPayFailed() {
			}
		});
	
	}
	public void SohaPay2()
	{
		
		
	}
	

	public void SohaForums() {
		mSohaSDK.showForums();
	}

	public void SohaDashboard() {
		mSohaSDK.showDashboard();
	}

	public void OpenDashProfile() {
		mSohaSDK.showProfile();
	}

	@Override
	public void onBackPressed() {
		// Yes finishes and kills the process at once, without exitSelf's 3-second delay; the
		// neutral button only dismisses the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.exit_message)
				.setPositiveButton(R.string.exit_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						})
				.setNeutralButton(R.string.exit_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	public void exitSelf() {

		// Both callers, handleMessage and onDestroy, run on the main thread, so the delayed kill
		// is posted there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 3000);

	}

	class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("BAD Luck", "phone call state idle");
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("BAD Luck", "phone call offHook");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Log.e("BAD Luck", "phone call ringing");
				JavaToC.setIsSHPay();
				break;
			}
		}
	}
}
