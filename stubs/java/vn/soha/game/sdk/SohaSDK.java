/*
 * Stand-in for the publisher's game SDK (sign-in, payment, community screens). It is not rebuilt: this plain
 * replacement lets the game's code run. Login asks for an account id in a plain dialog; payment answers unpaid
 * unless a test's own call has set a paid order; each community screen is a plain dialog naming the screen;
 * lifecycle calls are logged.
 */
package vn.soha.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

public class SohaSDK {

	static final String TAG = "SohaSDK";

	private static String sPaidOrder;

	private final Activity mActivity;

	public SohaSDK(Activity activity) {
		mActivity = activity;
	}

	/** For tests only: the next payment succeeds with this order id. */
	public static void setPaidOrder(String orderId) {
		sPaidOrder = orderId;
	}

	public void login(DialogLogin.OnLoginListener listener) {
		DialogLogin.show(mActivity, listener);
	}

	public void logout(DialogLogin.OnLogoutListener listener) {
		Log.i(TAG, "logout");
		listener.onLogoutSuccessful();
	}

	public void setUserConfig(String areaId, String roleId) {
		Log.i(TAG, "setUserConfig " + areaId + " " + roleId);
	}

	public void pay(DialogPayment.OnPayServerSideListener listener) {
		final String orderId = sPaidOrder;
		sPaidOrder = null;
		if (orderId == null) {
			Log.i(TAG, "pay: unpaid");
			listener.onPayFailed();
			return;
		}
		listener.onPaySuccessful(orderId, new DialogPayment.OnTransactInGameListener() {
			@Override
			public void onFinished(String finishedOrderId) {
				Log.i(TAG, "order confirmed " + finishedOrderId);
			}
		});
	}

	public static void showMysohaButton(Activity activity, int x, int y) {
		Button button = new Button(activity);
		button.setText("MySoha");
		activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showDashboard() {
		showScreen("Dashboard");
	}

	public void showForums() {
		showScreen("Forums");
	}

	public void showProfile() {
		showScreen("Profile");
	}

	private void showScreen(String name) {
		new AlertDialog.Builder(mActivity).setTitle(name).setPositiveButton(android.R.string.ok, null).show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
