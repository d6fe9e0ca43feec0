/*
 * Wraps AsyncTask so that subclasses supply executeBefore, executeRun and executeAfter. These run
 * on the UI thread, a worker thread and the UI thread, in that order, and any exception they throw
 * is printed instead of propagated. start passes the stored Context as the only parameter.
 */
package com.rentefen.smartlight.utils;

import android.content.Context;
import android.os.AsyncTask;

public abstract class AsyncThread extends AsyncTask<Object, Object, Object> {
	private Context context;

	public AsyncThread(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return executeRun(params);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, params[0] (the Context from start) is blanked and "" is passed to
			// executeAfter. A subclass therefore sees the same value as for a run that returned
			// "".
			params[0] = "";
		}
		return "";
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
	protected void onPostExecute(Object obj) {
		try {
			executeAfter(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行
	 */
	public void start() {
		// An AsyncTask can run only once, so calling start again on the same object throws
		// IllegalStateException.
		super.execute(context);

	}

	/**
	 * 开始执行后台的方法
	 */
	public abstract Object executeRun(Object... params);

	/**
	 * 执行后台方法之前执行的操作
	 */
	public abstract void executeBefore();

	/**
	 * 执行后台方法之后执行的操作
	 */
	public abstract void executeAfter(Object obj);
}
