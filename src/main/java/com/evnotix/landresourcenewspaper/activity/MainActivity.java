/*
 * Hosts the app's four main screens in a FragmentTabHost, switched by a RadioGroup that serves as
 * the visible tab bar. On start it copies the saved login into SinoApplication statics, reads the
 * installed version name and passes it to a background update check; a positive reply offers to
 * open the download url. On destroy it posts a "destroy" event on EventBus. It then writes the
 * channel lists from SinoApplication to shared preferences as JSON and clears them. The back key
 * only exits when pressed twice within two seconds.
 */
package com.evnotix.landresourcenewspaper.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.UpdateBean;
import com.evnotix.landresourcenewspaper.config.Constants;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.fragment.AffairsFragment;
import com.evnotix.landresourcenewspaper.fragment.AskAffairsFragment;
import com.evnotix.landresourcenewspaper.fragment.HomePageFragment;
import com.evnotix.landresourcenewspaper.fragment.MeFragment;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.FragmentTabHost;
import com.evnotix.landresourcenewspaper.widget.PublicDialog;

import de.greenrobot.event.EventBus;

public class MainActivity extends AbstractActivity implements
		IBase {
	private FragmentTabHost mTabHost;
	private long mExitTime;
	private RadioGroup enterpriseRgp;
	private String versionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag already holds true while the superclass's
		// onCreate runs.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		templateButtonLeft.setVisibility(View.GONE);
		setContentView(R.layout.main);
		ShareSDK.initSDK(this);
		// userId and token are copied only for a logged-in user. Otherwise the statics keep
		// whatever they held before.
		if (SharedPreferenceUtil.isLogin(this)) {
			SinoApplication.userId = SharedPreferenceUtil.getUserId(this);
			SinoApplication.token=SharedPreferenceUtil.getString(this,"token");
		}
		init();
		addListener();
		goneTitleBarAndStatusBar();
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
//			获得当前版本名
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
//		检测版本更新
		new MyAsyncTask<UpdateBean>(this,"检查更新中"){

			@Override
			public UpdateBean execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().checkVersion(versionName);
			}

			@Override
			public void after(final UpdateBean result) {
				// A dialog appears only for a non-null result with code "1" and newversion true.
				// Any other reply does nothing.
				if(result!=null&&result.code.equals("1")&&result.data.newversion){
					PublicDialog pd = new PublicDialog(MainActivity.this,"确定","检测到新版本,确认跳转吗？");
					pd.setiPublicDialogClick(new PublicDialog.IPublicDialogClick() {
						@Override
						public void cancle() {

						}

						@Override
						public void affirm() {
							// The url is handed to whichever app handles ACTION_VIEW for it,
							// typically a browser.
							Uri uri = Uri.parse(result.data.url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							MainActivity.this.startActivity(it);
						}
					});
					pd.show();
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	@Override
	public void init() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab tags must match the tags used by the radio buttons in addListener.
		// Indicators are empty because the RadioGroup acts as the visible tab bar.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec(Constants.TAG_HOMEPAGE).setIndicator(""),
				HomePageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constants.TAG_AFFAIRS).setIndicator(""),
				AffairsFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constants.TAG_ASKAFFAIRS).setIndicator(""),
				AskAffairsFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(Constants.TAG_ME).setIndicator(""),
				MeFragment.class, null);
		enterpriseRgp = (RadioGroup) findViewById(R.id.enterprise_rgp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The event is posted before the channels are saved, so subscribers are told of the
		// destroy first.
		EventBus.getDefault().post(new EvenBusBean("destroy"));
//		存储栏目
		saveColumn();
	}

	private void saveColumn() {
		// Both lists must be present. If either is null, nothing is written and the stored values
		// stay as they were.
		if (SinoApplication.channelList != null && SinoApplication.channelMoreList != null) {
			JSONArray jsonArray = new JSONArray();
			JSONArray jsonMoreArray = new JSONArray();
			for (ChannelVo channelVo : SinoApplication.channelList) {
				JSONObject object = new JSONObject();
				// Each channel becomes an object with channelID, name and showdefault, kept in
				// list order.
				object.put("channelID", channelVo.getChannelID());
				object.put("name", channelVo.getName());
				object.put("showdefault", channelVo.getShowdefault());
				jsonArray.add(object);
			}

			for (ChannelVo channelVo : SinoApplication.channelMoreList) {
				JSONObject object = new JSONObject();
				object.put("channelID", channelVo.getChannelID());
				object.put("name", channelVo.getName());
				object.put("showdefault", channelVo.getShowdefault());
				jsonMoreArray.add(object);
			}
			// Two separate preference keys hold the two lists as JSON array strings.
			SharedPreferenceUtil.saveString(this, "tabList", jsonArray.toString());
			SharedPreferenceUtil.saveString(this, "tabMoreList", jsonMoreArray.toString());
			// The statics are cleared after saving, so a later call writes nothing until the lists
			// are loaded again.
			SinoApplication.channelList = null;
			SinoApplication.channelMoreList = null;
		}
	}

	@Override
	public void addListener() {
		enterpriseRgp
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							// The home case switches the tab but does not set titleView, unlike
							// the other three cases.
							case R.id.rbHomePage:
								mTabHost.setCurrentTabByTag(Constants.TAG_HOMEPAGE);
								break;
							case R.id.rbAffairs:
								mTabHost.setCurrentTabByTag(Constants.TAG_AFFAIRS);
								titleView.setText(R.string.strAffairs);
								break;
							case R.id.rbAskAffairs:
								mTabHost.setCurrentTabByTag(Constants.TAG_ASKAFFAIRS);
								titleView.setText(R.string.strAskAffairs);
								break;
							case R.id.rbMe:
								mTabHost.setCurrentTabByTag(Constants.TAG_ME);
								titleView.setText(R.string.strMe);
								break;
							default:
								break;
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. For example, a
			// press at time t stores t. A second press at t+1500 gives 1500, which is not over
			// 2000, so the superclass handles it. A press at t+2500 shows the toast again and
			// restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				return super.onKeyDown(keyCode, event);
			}
			// Returning true consumes the back press so the activity stays open.
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
