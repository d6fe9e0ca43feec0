/*
 * Keeps itself restarted once a minute with a self-rearming alarm. Each start command creates the
 * UdpUtils object if this instance has none yet, then arms a one-shot RTC_WAKEUP alarm 60 seconds
 * ahead. That alarm restarts this service with the KEEP_ALIVE action, so every start arms the next
 * one, and cancelUpdateCycle removes the pending alarm through an equal PendingIntent. Two helpers
 * sit beside this cycle: one sends an action-only broadcast, the other reports whether this app
 * owns the top running task.
 */
package com.rentefen.smartlight.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.rentefen.smartlight.socket.UdpUtils;

import java.util.List;

public class TimeService extends Service {
	private static final String TAG = "org.jalberen.services.QRInfoService";
	/**
	 * 1000 * 60 = 60,000 ms, one minute between restarts.
	 */
	private final static long MAXIMUM_RETRY_INTERVAL = 1000 * 60 ; 
	private final static String ACTION_KEEPALIVE = "KEEP_ALIVE";
	private UdpUtils udpUtils;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateUDPState();
	    updateCycle();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public void updateUDPState(){
		// Kept in a field, so later start commands reuse the object for as long as this service
		// instance lives.
		if (udpUtils==null) {
			udpUtils = new UdpUtils();
		
		}
		
	}
	
	public void sendQRTimeOut_Brodcast(){
		Intent intentupdate = new Intent();  
		// The broadcast carries no extras, so receivers can only match on the action string.
		intentupdate.setAction("COM.JALBEREN.SERVICE.QRTIMEOUT");
		sendBroadcast(intentupdate);  
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG,"服务结束！");
		super.onDestroy();
	}
    private void updateCycle(){
    	long now = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(this, TimeService.class);
        intent.setAction(ACTION_KEEPALIVE);
        // Matching class, action and request code make this PendingIntent equal to the one in
        // cancelUpdateCycle.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now+MAXIMUM_RETRY_INTERVAL, pi);
    	
    }
    public void cancelUpdateCycle(){
        Intent intent = new Intent();
        intent.setClass(this, TimeService.class);
        intent.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    	
    }
	
   /**
    * Returns true only when the most recent running task's top activity belongs to this app's
    * package. It returns false when the list is empty or another app is on top.
    */
   public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        context.getPackageName();
       // A limit of 1 asks for just the most recent task.
       List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        
        return (tasksInfo.size() > 0 && context.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName()));
    }

}
