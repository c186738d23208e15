/*
 * Asks a remote order-check endpoint about a session and returns its status code. setOrders builds
 * the GET URL from the uid and session id, and deSet fetches the body and parses it as one JSON
 * object. setOrders then reads checkResult.code and, when it is "0", also reads and logs
 * checkResult.uid.
 */
package com.jaldetix.payOrders;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrders {
	
	/**
	 * Queries the order check result and returns its "code" value, or null on a JSON error or when no answer comes.
	 */
	public String setOrders(String layoutUid,String session)
	{
		// code stays null if "checkResult" or its "code" is missing, because the JSONException
		// handler resets it.
		String code=null;
		try {
			// Both values go into the query string exactly as given, with no encoding, so they
			// must already be URL-safe.
			JSONObject jsonObject =deSet("http://sdk.publisher.example/public/checkOrders?uid=" + layoutUid + "&sessionId=" + session);
			// deSet returns null on any network, encoding or parse failure, so the caller gets
			// null both for those and for a missing code.
			if (jsonObject == null) return null;
			Log.i("Orders------------>jsonObject",jsonObject.toString());
			JSONObject checkResult = jsonObject.getJSONObject("checkResult");
			code=checkResult.getString("code");
		
			// Only the exact string "0" counts as success; any other code, for example "1", takes
			// the else branch, which only logs.
			if(code!=null&&code.equals("0"))
			{
				// getString throws if uid is absent, and the catch below then turns the result
				// into null even though code was "0".
				String resultUid=checkResult.getString("uid");
				Log.i("ucid----------->",resultUid);
				
			}else {
				Log.i("sessionId失效了！！！----------->", "重新调用登陆！！！----------->");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			code=null;
		}
		return code;
	}

	/**
	 * Performs a blocking HTTP GET and reads the whole body as UTF-8, line by line, before parsing
	 * it. Each listed exception is printed and the method falls through to return null.
	 */
	public static JSONObject deSet(String getUrl) 
	{	
		try {
			StringBuffer sb = new StringBuffer();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet hg=new HttpGet(getUrl);
			HttpResponse hr = httpClient.execute(hg);
			InputStream is = hr.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf8"));
			String ss = "";
			while ((ss = br.readLine()) != null) {
				sb.append(ss);
				// The appended line breaks only add whitespace between JSON tokens, so parsing is
				// unaffected.
				sb.append("\r\n");
			}
			br.close();
			httpClient.getConnectionManager().shutdown();
			JSONObject jso=new JSONObject(sb.toString());
			Log.i("SessionId------------>result", sb.toString());
			return jso;
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
