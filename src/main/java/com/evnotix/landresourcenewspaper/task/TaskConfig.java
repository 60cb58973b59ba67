/*
 * Holds per-task options with fixed defaults: dialog, network and reload view on, cache and
 * template engine off. Only showDialog can be changed, and its setter returns this so calls chain.
 * The progress dialog is stored here for whoever shows and dismisses it.
 */
package com.evnotix.landresourcenewspaper.task;

import android.app.ProgressDialog;

/**
 * 异步任务的配置：是否显示加载框、是否需要网络、是否缓存等
 */
public class TaskConfig {
	private boolean showDialog = true;
	private boolean netRequired = true;
	private boolean cache = false;
	private boolean templateEngine = false;
	private boolean showReloadView = true;
	private ProgressDialog progressDialog;

	public TaskConfig setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
		return this;
	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public boolean isNetRequired() {
		return netRequired;
	}

	public boolean isCache() {
		return cache;
	}

	public boolean isTemplateEngine() {
		return templateEngine;
	}

	public boolean isShowReloadView() {
		return showReloadView;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
}
