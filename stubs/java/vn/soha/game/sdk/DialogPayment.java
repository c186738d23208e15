/*
 * Stand-in for the publisher SDK's payment dialog: only the listeners the game implements.
 */
package vn.soha.game.sdk;

public class DialogPayment {

	public interface OnPayServerSideListener {
		void onPaySuccessful(String orderId, OnTransactInGameListener onTransactInGameListener);

		void onPayFailed();
	}

	public interface OnTransactInGameListener {
		void onFinished(String orderId);
	}
}
