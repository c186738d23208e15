/*
 * Static helpers used by the update code: an HTTP stream with timeouts, copying assets or files
 * through flushStream, the MD5 hex of a file, a partner name taken from the package name, and a
 * connectivity check. Each copy helper opens both streams itself and lets flushStream close them.
 */
package com.jaldetix.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldetix.thisiswar.GApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Utility {
	  /**
	   * The caller owns and must close the returned stream; opening it throws IOException on
	   * connection failure.
	   */
	  public static InputStream getWebInputStream(URL url) throws IOException {
		  HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		  conn.setConnectTimeout(GApplication.WEB_CONNECT_TIMEOUT);
		  conn.setReadTimeout(GApplication.WEB_CONNECT_TIMEOUT);
		  conn.connect();
		  return conn.getInputStream();
	  }
	
	  public static void copyAssetsFile(String src, String dst, Context context) throws Exception {
		  InputStream inStream = context.getResources().getAssets().open(src);
		  OutputStream outStream = new BufferedOutputStream(new FileOutputStream(dst));		  
		  flushStream(inStream, outStream);
	  }
	 
	  public static void copyFile(File src, File dst) throws IOException {

		InputStream inStream = new FileInputStream(src);
		OutputStream outStream = new FileOutputStream(dst);

		flushStream(inStream, outStream);
	  }
	
	  /**
	   * Closes both streams in finally even if a read or write throws, so callers must not reuse
	   * them.
	   */
	  public static void flushStream (InputStream inStream, OutputStream outStream) throws IOException {
		byte[] buf = new byte[1024];
		int byteread = 0;

		try {
			while ((byteread = inStream.read(buf)) > 0) {
				outStream.write(buf, 0, byteread);
			}
		} finally {
			inStream.close();
			outStream.close();
		}
	  }

	  /**
	   * The DigestInputStream feeds every byte read into md while the discarding output stream
	   * throws the copy away.
	   */
	  public static String getFileMD5(File file) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		flushStream(new DigestInputStream(new FileInputStream(file), md), new OutputStream() {
			public void write(int b) {}
		});
		// Positive signum avoids a minus sign, and %032x keeps leading zeros, so the result is
		// always 32 hex digits.
		return String.format("%032x", new BigInteger(1, md.digest()));
	  }
	
	  /**
	   * Takes the text after the base package name and one separator character, e.g. base "a.b"
	   * and package "a.b.c" gives "c". A null package or one no longer than base plus one
	   * character yields BASE_PARTNER_NAME.
	   */
	  public static String getPartnerName(String appPackageName) {
		
		String strPartner = GApplication.BASE_PARTNER_NAME;
		
		if (appPackageName != null && appPackageName.length() > GApplication.PACKAGE_NAME_BASE.length() + 1) {
			strPartner = appPackageName.substring(GApplication.PACKAGE_NAME_BASE.length() + 1, appPackageName.length());
		}
		
		return strPartner;
	}
	
	/**
	 * True only when an active network exists and is in the CONNECTED state.
	 */
	public static boolean isNetworkAvailable(Context context) { 
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo info = cm.getActiveNetworkInfo();  
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

}
