/*
 * Stand-in for a piece of the push SDK: just the members that e.java and f.java touch, so that they compile.
 * Their class initialisers fail on their hidden string tables, so nothing runs this.
 */
package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import org.json.JSONArray;

abstract class d {

	interface Wifi {
		boolean a();

		WifiManager b();

		JSONArray c();
	}

	interface Cells {
		int a();

		JSONArray c();

		int[] d();

		boolean f();

		void g();
	}

	static long b;

	Context j;
	BroadcastReceiver n;
	Handler l_2;
	Wifi s;
	Cells h;
	JSONArray z;
	int[] k;
	int g;
	int p;
	long o_2;
	boolean d;
	boolean m;
	boolean r;
	boolean x;

	static boolean a(Context context) {
		return false;
	}

	static void access$1600(d scanner, int state) {
		scanner.p = state;
	}

	static void access$1900(d scanner, String report) {
	}

	static void access$2000(d scanner, boolean done) {
	}

	abstract void a(JSONArray cells);

	abstract void b(JSONArray wifi);

	abstract void h();

	abstract void i();
}
