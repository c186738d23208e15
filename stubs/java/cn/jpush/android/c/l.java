/*
 * Stand-in for the push SDK's logger: just the members that e.java and f.java touch, so that they compile.
 */
package cn.jpush.android.c;

public class l {

	public static void b() {
	}

	public static void c() {
	}

	public static void i() {
	}
}
