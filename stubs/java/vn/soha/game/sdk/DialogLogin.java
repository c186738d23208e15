/*
 * Stand-in for the publisher SDK's login dialog: asks for an account id. OK with an id signs in with a fresh
 * token; an empty id, Cancel or the back key fail.
 */
package vn.soha.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.UUID;

public class DialogLogin {

	public interface OnLoginListener {
		void onLoginSuccessful(String id, String sohaAccessToken);

		void onLoginFailed();
	}

	public interface OnLogoutListener {
		void onLogoutSuccessful();
	}

	static void show(Activity activity, final OnLoginListener listener) {
		final EditText account = new EditText(activity);
		account.setHint("Account id");
		new AlertDialog.Builder(activity).setTitle("Sign in").setView(account)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String id = account.getText().toString().trim();
						if (id.isEmpty()) {
							listener.onLoginFailed();
						} else {
							listener.onLoginSuccessful(id, UUID.randomUUID().toString());
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onLoginFailed();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onLoginFailed();
					}
				})
				.show();
	}
}
