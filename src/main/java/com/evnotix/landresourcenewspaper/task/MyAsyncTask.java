/*
 * Runs subclass work off the UI thread through AsyncTask, with a progress dialog, an optional
 * network check and an optional cache preload, all held in a TaskConfig. onPreExecute cancels the
 * task when the network is required but absent; otherwise it shows the dialog and calls
 * setViewFromCache. doInBackground calls execInBackground and turns any exception into a cancel. A
 * normal finish dismisses the dialog and calls after(result); a cancel dismisses it and calls
 * exception(). setConfig replaces the whole config, so the dialog built in the constructor is
 * dropped unless the new config carries one.
 */
package com.evnotix.landresourcenewspaper.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.util.NetWorkUtil;
import com.evnotix.landresourcenewspaper.util.TextUtil;

public abstract class MyAsyncTask<Result> extends
		AsyncTask<Void, Void, Result> implements ITask<Void, Void, Result> {
	protected TaskConfig config = new TaskConfig();

	@SuppressWarnings("deprecation")
	public MyAsyncTask(Context context, String loadStr) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		// An empty loadStr falls back to the default loading text.
		if (TextUtil.IsEmpty(loadStr)) {
			progressDialog.setMessage("加载中");
		} else {
			progressDialog.setMessage(loadStr);
		}
		config.setProgressDialog(progressDialog);
	}

	public MyAsyncTask<Result> setConfig(TaskConfig config) {
		this.config = config;
		return this;
	}

	public TaskConfig getConfig() {
		return config;
	}

	@Override
	protected void onPreExecute() {
		if (config.isNetRequired()
				&& !NetWorkUtil.isNetAwailable(SinoApplication.getInstance())) {
			noNetWorkCall();
			// Cancelling here makes AsyncTask deliver onCancelled instead of onPostExecute, so
			// exception() runs rather than after().
			this.cancel(true);
		} else {
			if (config.isShowDialog()) {
				showDialog();
			}
			if (config.isCache()) {
				try {
					setViewFromCache();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	public void noNetWorkCall() {
	}

	protected void setViewFromCache() throws Exception {

	}

	@Override
	protected Result doInBackground(Void... params) {
		try {
			return execInBackground(params);
		} catch (Exception e) {
			e.printStackTrace();
			// Marks the task cancelled so the null returned below goes to onCancelled, not to
			// after().
			cancel(false);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissDialog();
			after(result);
		
	}

	@Override
	protected void onCancelled(Result result) {
		dismissDialog();
		exception();
	}

	public void showDialog() {
		if (config != null && config.getProgressDialog() != null
				&& !config.getProgressDialog().isShowing()) {
			config.getProgressDialog().show();
		}
	}

	public void dismissDialog() {
		if (config != null && config.getProgressDialog() != null
				&& config.getProgressDialog().isShowing()) {
			config.getProgressDialog().dismiss();
		}
	}
}
