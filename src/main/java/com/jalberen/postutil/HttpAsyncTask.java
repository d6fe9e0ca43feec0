/*
 * Template over AsyncTask: executeBefore runs on the UI thread, executeRun on a background thread,
 * and executeAfter back on the UI thread with executeRun's result. start() launches the task with
 * the stored Context as its only parameter, and exceptions thrown by each hook are printed and
 * swallowed.
 */
package com.jalberen.postutil;

import android.content.Context;
import android.os.AsyncTask;

public abstract class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

	private Context context;

	public HttpAsyncTask(Context context) {
		this.context = context;
	}
	
	public abstract Object executeRun(Object... params);

	public abstract void executeBefore();

	public abstract void executeAfter(Object obj);

	@Override
	protected Object doInBackground(Object... params) {
		Object obj ;
		try {
			obj = executeRun(params);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed executeRun hands an empty string to executeAfter as the result.
			obj = "";
			params[0] = "";
		}
		return obj;
	}

	@Override
	protected void onPreExecute() {
		try {
			executeBefore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			executeAfter(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void start() {
		super.execute(context);
	}

}
