/*
 * Base activity that installs a shared template layout with a title bar, a status bar placeholder,
 * a reload view and a content container, then routes other setContentView calls into that
 * container. Subclasses call super.onCreate first, then setContentView with their own layout, and
 * use the protected title-bar views and helpers to hide or show the bar. The inner LoadNetDataTask
 * wraps MyAsyncTask: subclasses supply the background load, view binding and cache read, and
 * loadData runs a fresh task whose result, cache fallback or failure decides whether the reload
 * view appears. Resume and pause are reported to the analytics agent.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.config.Constants;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.ResUtiles;
import com.evnotix.landresourcenewspaper.util.SystemBarTintManager;

import java.lang.reflect.Field;

public abstract class AbstractActivity extends FragmentActivity {

	/*
	 * 公共视图定义
	 */

	protected ViewGroup mainBody;
	protected TextView titleView;
	protected View titleBar;
	protected ImageButton templateButtonLeft;
	protected ImageButton templateButtonRight;
	protected TextView templateTextViewLeft, templateTextViewRight;
	protected EditText templateEtSerach;
	/**
	 * Read only once, in onCreate, to hide the title bar; a subclass must set it false before that
	 * point, for example in a field initializer, for the bar to start hidden.
	 */
	protected boolean isTemplate = true;
	protected Bitmap defaultPic;
	/**
	 * Hidden at creation and shown by a failed LoadNetDataTask when its config allows; clicking it
	 * reruns the most recently constructed task.
	 */
	private View reLoadView;

	// 状态栏占位视图
	protected ImageView ivStatusBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使窗口没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature must run before any content is set, so it precedes this call; the
		// template goes to the window through the override below, and mainBody is looked up right
		// after so later setContentView calls have a container.
		setContentView(R.layout.template);

		mainBody = (ViewGroup) findViewById(R.id.view_mainBody);

		reLoadView = findViewById(R.id.reLoadView);
		reLoadView.setVisibility(View.GONE);

		/*
		 * 公共视图的初始化
		 */
		titleBar = getViewById(R.id.titleBar);
		templateButtonLeft = (ImageButton) findViewById(R.id.title_but_left);
		templateTextViewLeft = (TextView) findViewById(R.id.title_tv_left);
		templateTextViewRight = (TextView) findViewById(R.id.title_tv_right);
		templateButtonRight = (ImageButton) findViewById(R.id.title_but_right);
		templateEtSerach = (EditText) findViewById(R.id.title_et_Serach);
		ivStatusBar = (ImageView) findViewById(R.id.ivStatusBar);

		templateButtonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbstractActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title_text);
		if (!isTemplate)
			titleBar.setVisibility(View.GONE);

		// Screen size is written into shared static fields on every activity creation, so they
		// hold the display size seen at the latest onCreate.
		Display display = getWindowManager().getDefaultDisplay();
		Constants.WINDOW_WIDTH = display.getWidth();
		Constants.WINDOW_HEIGHT = display.getHeight();

	}

	/**
	 * Hides the title bar but keeps the status bar placeholder visible, painted with the given
	 * color so the area above the content still has a color.
	 */
	protected void goneTitleBar(int colorStatus){
		titleBar.setVisibility(View.GONE);
		ivStatusBar.setVisibility(View.VISIBLE);
		ivStatusBar.setBackgroundColor(colorStatus);
	}
	
	protected void goneTitleBarAndStatusBar(){
		titleBar.setVisibility(View.GONE);
		ivStatusBar.setVisibility(View.GONE);
		// Only on API 19 and up is the status bar made translucent and tinted transparent so
		// content draws beneath it; on older versions both views are just hidden.
		if (Build.VERSION.SDK_INT >= 19) {    
			setTranslucentStatus(true);
			SystemBarTintManager mTintManager = new SystemBarTintManager(this);            
			mTintManager.setStatusBarTextColor(this,1);
			mTintManager.setStatusBarTintEnabled(true);            
			mTintManager.setStatusBarTintResource(android.R.color.transparent);//通知栏所需颜色   
		}   
	}
	
	protected void visibleTitleBar(){
		titleBar.setVisibility(View.VISIBLE);
		// The placeholder is shown again only on API 19 and up, where the translucent status bar
		// is used.
		if (Build.VERSION.SDK_INT >= 19) {   
			ivStatusBar.setVisibility(View.VISIBLE);
		}   
	}
	
	
	
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status bar dimension by name; if it is absent the identifier is
		// 0 and the method returns 0 pixels.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit changes: turning on ORs it in, turning off ANDs with its
		// complement, so other window flags are kept; the attributes must be written back for the
		// change to apply.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 根据Id获取视图
	 * 
	 * @param id
	 * @return view
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * 在指定的rootView中根据Id获取视图
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(View rootView, int id) {
		return (T) rootView.findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The template layout goes to the window; any other layout replaces mainBody's children,
		// so subclasses must call this after super.onCreate. Inflating with a null root drops the
		// layout root's own layout_ attributes.
		if (layoutResID == R.layout.template) {
			super.setContentView(layoutResID);
		} else {
			mainBody.removeAllViews();
			mainBody.addView(getLayoutInflater().inflate(layoutResID, null));
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            提示信息
	 */
	public void showShortToastMessage(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void setContentView(View view) {
		// Old content is removed first, so each call replaces the body view rather than stacking a
		// new one on it.
		mainBody.removeAllViews();
		mainBody.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mainBody.removeAllViews();
		mainBody.addView(view, params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause and resume is reported to the analytics agent, keeping its session calls
		// paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	/**
	 * 
	 * @param <Result>
	 *            异步加载数据任务
	 */
	public abstract class LoadNetDataTask<Result> {
		/**
		 * Default config per task; the constructor attaches a progress dialog to it, and
		 * setTaskConfig discards that dialog by replacing the whole object.
		 */
		TaskConfig taskConfig = new TaskConfig();

		public LoadNetDataTask() {
			ProgressDialog progressDialog = new ProgressDialog(AbstractActivity.this);
			progressDialog.setMessage("加载中");
			taskConfig.setProgressDialog(progressDialog);
			// Each new task takes over the reload view's click handler, so a tap reruns whichever
			// task was constructed last.
			reLoadView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					loadData();
				}
			});
		}

		/**
		 * Delegated to by LocalTask.execInBackground; its value is what LocalTask later binds
		 * through setView or by field names.
		 */
		public abstract Result execInBackground(Void... params) throws Exception;

		public abstract void setView(Result obj);

		/**
		 * Read by LocalTask.setViewFromCache, which exception() also uses as a fallback when
		 * caching is on; if it throws there, the reload view is shown when allowed.
		 */
		public abstract Result loadFromCache() throws Exception;

		/**
		 * Returns this so the call can be chained before loadData.
		 */
		public LoadNetDataTask<Result> setTaskConfig(TaskConfig taskConfig) {
			this.taskConfig = taskConfig;
			return this;
		}

		public TaskConfig getTaskConfig() {
			return this.taskConfig;
		}

		/**
		 * Each call builds and runs a new LocalTask with the current taskConfig, so repeated calls
		 * start independent loads.
		 */
		public void loadData() {
			class LocalTask extends MyAsyncTask<Result> {

				public LocalTask(Context context) {
					super(context, null);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				public void setViewFromCache() throws Exception {
					Result result = loadFromCache();
					// Cached BaseVo results are shown only when their code is "0" (any other code
					// throws, so the reload view shows); any other cached result type is shown
					// unconditionally.
					if (result instanceof BaseVo) {
						if ("0".equals(((BaseVo) result).getCode())) {
							if (config.isTemplateEngine()) {
								setViewSimple(result);
							} else {
								setView(result);
							}
						} else {
							throw new Exception(((BaseVo) result).getMsg());
						}
					} else {
						if (config.isTemplateEngine()) {
							setViewSimple(result);
						} else {
							setView(result);
						}
					}
				}

				@Override
				public void after(Result baseVo) {
					// A result hides the reload view first, then binds by field names when the
					// template engine flag is set, or through the subclass's setView otherwise.
					reLoadView.setVisibility(View.GONE);
					if (config.isTemplateEngine()) {
						setViewSimple(baseVo);
					} else {

						setView(baseVo);
					}
				}

				@Override
				public void exception() {
					// With caching on, a failure falls back to cached data and the reload view
					// stays hidden, unless reading the cache fails too.
					if (config.isCache()) {
						try {
							setViewFromCache();
						} catch (Exception e) {
							e.printStackTrace();
							showReloadViewIfNeeded();
						}
					} else {
						showReloadViewIfNeeded();
					}

				}

				private void showReloadViewIfNeeded() {
					// The reload view appears only when the config asks for it; otherwise a
					// failure leaves the screen unchanged.
					if (config.isShowReloadView()) {
						reLoadView.setVisibility(View.VISIBLE);
					}
				}

				// 按字段名查找同名视图并填充字段值
				private void setViewSimple(Result resul) {
					// Only fields declared on the result's own class are used, not inherited ones.
					// Each field name is mapped to a view id through ResUtiles; a field named
					// title holding 5 sets that view's text to "5", and a null field shows "null".
					Field[] fields = resul.getClass().getDeclaredFields();

					if (fields == null || fields.length <= 0)
						return;
					for (Field field : fields) {
						// Errors are caught per field so one unmatched or inaccessible field does
						// not stop the rest; a view that is not found comes back null, fails both
						// instanceof checks and is skipped.
						try {
							field.setAccessible(true);
							View view = AbstractActivity.this.findViewById(ResUtiles.getIdForName(AbstractActivity.this, field.getName()));
							String value = String.valueOf(field.get(resul));
							if (view instanceof TextView) {
								TextView tV = (TextView) view;
								tV.setText(value);
							} else if (view instanceof ImageView) {
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public Result execInBackground(Void... params) throws Exception {
					return LoadNetDataTask.this.execInBackground(params);
				}
			}

			// The task runs with this wrapper's config, whose flags drive the cache, template
			// engine and reload-view branches above.
			new LocalTask(AbstractActivity.this).setConfig(taskConfig).execute();

		}

	}
}
