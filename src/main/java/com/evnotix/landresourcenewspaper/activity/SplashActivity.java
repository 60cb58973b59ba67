/*
 * Shows a full-screen splash that fades in over two seconds, then decides where the user goes.
 * While the stored "isFirst" flag is not true, it fetches every channel from the server. It splits
 * them into the default tab list and the extra list held on SinoApplication, saves both as JSON in
 * preferences, sets the flag and opens the guide screen. On later runs it rebuilds both lists from
 * that JSON, then opens GuangGaoActivity when offline or otherwise requests a start-page advert. A
 * shown advert starts a four-second countdown that, like the skip button, ends in MainActivity;
 * any failed advert request goes straight to MainActivity.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.beans.StartPageBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.httpmodel.ChannelListModel;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.task.TaskConfig;
import com.evnotix.landresourcenewspaper.util.NetUtil;

import java.util.ArrayList;

/**
 * 闪屏界面
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	/**
	 * Stays false until channel data is in place or its fetch has failed; while false, onKeyDown
	 * swallows the back key so the splash cannot be left early.
	 */
	private boolean isBack = false;
	// 图片地址
	private String image;
	// 广告链接
	private String url;
	// 跳过
	private TextView tv_tg;
	// 倒计时
	private TextView tv_time;
	// 图片
	private ImageView img;
	// 计时器
	private TimeCount time;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the splash covers the whole screen.
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// 获得窗口对象
		Window myWindow = this.getWindow();
		// 设置Flag标识
		myWindow.setFlags(flag, flag);
		View view = LayoutInflater.from(this).inflate(R.layout.splash_view,
				null);
		setContentView(view);
		// 总时长 4s，间隔 1s
		time = new TimeCount(4000, 1000);
		img = (ImageView) findViewById(R.id.img);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_tg = (TextView) findViewById(R.id.tv_tg);
		// The skip text and the advert image share this activity as click listener; onClick tells
		// them apart by id.
		tv_tg.setOnClickListener(this);
		img.setOnClickListener(this);
		// Images are cached in memory and on disc, stretched to fill the view exactly, and decoded
		// as RGB_565 to use two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// All routing waits for onAnimationEnd, so no request starts until the 2000 ms fade has
		// finished.
		AlphaAnimation aa = new AlphaAnimation(0.f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// While the flag is not true, the channel lists are fetched from the server rather
				// than read from preferences.
				if ((SharedPreferenceUtil.getBoolean(SplashActivity.this,
						"isFirst") == false)) {
					initData();
				} else {
					String json = SharedPreferenceUtil.getString(
							SplashActivity.this, "tabList");
					String morejson = SharedPreferenceUtil.getString(
							SplashActivity.this, "tabMoreList");

					// The stored JSON holds only channelID, name and showdefault, so the rebuilt
					// ChannelVo objects carry just those three fields.
					SinoApplication.channelList = JSONArray
							.parseArray(json, ChannelVo.class);
					SinoApplication.channelMoreList = JSONArray
							.parseArray(morejson, ChannelVo.class);
					// The channel lists are in place now, so the back key is let through from here
					// on.
					isBack = true;
					// Inside this branch isFirst is already true, so only the network check
					// decides; offline users skip the advert request and go to GuangGaoActivity.
					if (!NetUtil.checkNet(SplashActivity.this)
							&& SharedPreferenceUtil.getBoolean(SplashActivity.this, "isFirst")) {
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this,
								GuangGaoActivity.class);
						startActivity(intent);
						finish();
					}else
					{

						loading();
					}
				}
			}
		});
	}

	/**
	 * 获取广告数据
	 */
	private void loading() {
		// Runs without a progress dialog; every outcome except a response with code "1" opens
		// MainActivity, so the splash does not stay open on a bad advert response.
		new MyAsyncTask<StartPageBean>(this, "") {

			@Override
			public StartPageBean execInBackground(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getStartPage();
			}

			@Override
			public void after(StartPageBean result) {
				if (result != null) {
					if (result.getCode().equals("1")) {
						image = result.data.image;
						url = result.data.url;

						// The image, countdown text and skip button are revealed only here;
						// onResume reads the skip button's visibility to know a countdown was
						// running.
						img.setVisibility(View.VISIBLE);
						tv_time.setVisibility(View.VISIBLE);

						imageLoader.displayImage(result.data.image, img, options);

						// displayImage loads asynchronously, so the countdown can begin before the
						// picture appears.
						time.start();
						tv_tg.setVisibility(View.VISIBLE);
					} else {

						Intent intent = new Intent();
						intent.setClass(SplashActivity.this, MainActivity.class);
						startActivity(intent);
						finish();

					}
				} else {

					Intent intent = new Intent();
					intent.setClass(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();

				}
			}

			@Override
			public void exception() {
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}

		}.setConfig(new TaskConfig().setShowDialog(false)).execute();
	}

	private void initData() {
		new MyAsyncTask<ChannelListModel>(this, "初始化") {

			@Override
			public ChannelListModel execInBackground(Void... arg0)
					throws Exception {
				return RemoteImpl.getInstance().getALLChannels();
			}

			@Override
			public void after(ChannelListModel result) {

				if (result != null) {

					if (result.getCode().equals("1")) {
						JSONArray arr = new JSONArray();
						JSONArray morearr = new JSONArray();
						// Channels whose showdefault is "1" or "2" become default tabs, and any
						// other value goes to the extra list. Example: values 1, 0, 2 put the
						// first and third channels in tabList and the second in tabMoreList.
						for (ChannelVo vo : result.getData()) {
							if (vo.getShowdefault().equals("1")
									|| vo.getShowdefault().equals("2")) {
								JSONObject obj = new JSONObject();
								obj.put("channelID", vo.getChannelID());
								obj.put("name", vo.getName());
								obj.put("showdefault", vo.getShowdefault());
								arr.add(obj);
								if (SinoApplication.channelList == null) {
									SinoApplication.channelList = new ArrayList<ChannelVo>();
								}
								SinoApplication.channelList.add(vo);
							} else {
								JSONObject obj = new JSONObject();
								obj.put("channelID", vo.getChannelID());
								obj.put("name", vo.getName());
								obj.put("showdefault", vo.getShowdefault());
								morearr.add(obj);
								SinoApplication.channelMoreList.add(vo);
							}

						}
						SharedPreferenceUtil.saveString(SplashActivity.this,
								"tabList", arr.toString());
						SharedPreferenceUtil.saveString(SplashActivity.this,
								"tabMoreList", morearr.toString());
						// The flag is set only after both lists are saved, so a failed fetch
						// leaves it unset and the next launch fetches again.
						SharedPreferenceUtil.saveBoolean(
								SplashActivity.this,
								"isFirst", true);
						Intent intent = new Intent();
						intent.setClass(SplashActivity.this,
								IndexGuideActivity.class);
						startActivity(intent);
						isBack = true;
						finish();

					} else {
						failed();
					}

				} else {
					failed();
				}
			}

			@Override
			public void exception() {
				failed();
			}

		}.setConfig(new TaskConfig().setShowDialog(true)).execute();
	}

	// 频道获取失败：提示并放开返回键
	private void failed() {
		// The user stays on the splash with no further navigation, so back is the only way out.
		isBack = true;
		Toast.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
	}

	// 离开闪屏时停止倒计时，回来后重新计时
	@Override
	protected void onPause() {
		super.onPause();
		time.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tv_tg.getVisibility() == View.VISIBLE) {
			// CountDownTimer.start() begins again from the full 4000 ms, so coming back restarts
			// the countdown from four seconds.
			time.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isBack) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕执行此方法
			// Reached only when the countdown runs out uninterrupted, because the skip button and
			// onPause cancel it first.
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 2999 ms left shows as 2.
			tv_time.setText(millisUntilFinished / 1000 + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tg:
				// The timer is cancelled first so that onFinish cannot start MainActivity a second
				// time after this one.
				time.cancel();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.img:
				// image is set only once an advert has loaded, so earlier taps do nothing. The
				// splash stays open underneath: onPause cancels the countdown, and onResume
				// restarts it when the user comes back.
				if (!TextUtils.isEmpty(image)) {
					Intent intents = new Intent(this, WbWebviewActivity.class);
					intents.putExtra("url", url);
					startActivity(intents);
				}
				break;
		}

	}
}
