package com.jaldetix.login;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaldetix.update.UpdateActivity;

import vn.shg.dcsh.R;

public class AlarmReceiver extends BroadcastReceiver {

	static boolean isRunning=false;
	@Override
	public void onReceive(Context context, Intent intent) {
				if ("android.alarm.noti.action".equals(intent.getAction())) {
					String body = intent.getStringExtra("body");
					int interval = intent.getIntExtra("Interval", 4000);
					int id=intent.getIntExtra("", 0);
					Log.e("Notification", "Alarm clock");
					Log.e("Notification", body);
					Log.e("Notification", String.valueOf(interval));
					// Notify only while the game is not in the foreground
					checkRunning(context);
					if(isRunning==false)
					addAppNotify(context, body,id);
				}
	}
			
  
	public static void addAppNotify(Context context, String body, int id) {

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification(R.drawable.icon, body,
				System.currentTimeMillis());

		noti.flags = Notification.FLAG_AUTO_CANCEL;
		String title = context.getString(R.string.app_name);
		
		
		Log.e("Notification", " addAppNotify Alarm clock");
		Log.e("Notification", body);
		Log.e("Notification", String.valueOf(id));
		Intent intent = new Intent(context, UpdateActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		

		noti.setLatestEventInfo(context, body,
				title, contentIntent);
		nm.notify(id, noti);
	}
	
	static public void checkRunning(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);   
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);   
        if(info.topActivity.getPackageName().equals(context.getPackageName())){
        	isRunning=true;
        }
        else
        	isRunning=false;
      }
}
