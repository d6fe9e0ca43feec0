/*
 * Sends each stored delete record to the URL saved with it and removes the local row once the
 * server answers with code 0, then schedules the service to run again. Every start command runs
 * uploadAll and then arms a one-shot RTC_WAKEUP alarm thirty minutes ahead. That alarm's
 * PendingIntent restarts this same service with the KEEP_ALIVE action, so each run arms the next
 * one. cancelUpdateCycle builds an equal intent, so its PendingIntent matches the armed alarm and
 * ends the chain.
 */
package com.rentefen.smartlight.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.rentefen.smartlight.dbbiz.SmartDeleteBiz;
import com.rentefen.smartlight.phoneinfo.DeleteTableInfo;
import com.jalberen.postutil.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteService extends Service {
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, thirty minutes between upload runs.
	 */
	private final static long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30; 
	private final static String ACTION_KEEPALIVE = "KEEP_ALIVE";
	SmartDeleteBiz biz;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		uploadAll(this);
		Log.v("POLICE", "UPLODA");
		updateCycle();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    private void updateCycle(){
    	long now = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(this, DeleteService.class);
        intent.setAction(ACTION_KEEPALIVE);
        // Request code 0 with the same class and action makes this PendingIntent equal to the one
        // built in cancelUpdateCycle, which is what lets cancel find it.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // set replaces any alarm already armed with an equal PendingIntent, so repeated starts
        // leave one pending alarm rather than several.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, now+MAXIMUM_RETRY_INTERVAL, pi);
    }
    public void cancelUpdateCycle(){
        Intent intent = new Intent();
        intent.setClass(this, DeleteService.class);
        intent.setAction(ACTION_KEEPALIVE);
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(pi);
    	
    }

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The lock covers only reading the list and starting the thread; the uploads themselves run on
	 * the new thread after the lock is released.
	 */
	public synchronized static void uploadAll(final Context context){
		final SmartDeleteBiz biz = new SmartDeleteBiz(context);
		final List<DeleteTableInfo> all = biz.findAll();
		// A null or empty list returns without starting a thread.
		if (all==null || all.size()<1) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < all.size(); i++) {
					DeleteTableInfo info = all.get(i);
					List<NameValuePair> na = new ArrayList<NameValuePair>();
					// The same remote delete id is sent under both the "ID" and "Id" parameter
					// names.
					na.add(new BasicNameValuePair("ID", info.getDeleteId()+""));
					na.add(new BasicNameValuePair("Id", info.getDeleteId()+""));
					
					String rs = HttpClientUtil.httpPost(info.getDeleteUrl(), na);
					Map<String, Object> rsMap = HttpClientUtil.getResult(rs, context);
					// A null result leaves the record stored, so the next cycle posts it again.
					if (rsMap!=null) {
						// Only code 0 removes the row, and it is removed by its local id (getId),
						// not by the remote delete id that was posted.
						int code = (Integer) rsMap.get("code");
						if (code==0) {
							biz.delete(info.getId());
						}
					}
				}
			}
		});
		thread.start();
		
	}
}
