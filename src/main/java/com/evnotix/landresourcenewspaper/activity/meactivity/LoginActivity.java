/*
 * Signs a user in with phone and password against the remote service, or hands off to QQ or WeChat
 * login through LoginApi. A phone/password attempt is checked locally first, then sent on a
 * background task. On a success code the user id and token go into static application fields and
 * shared preferences, a push alias is set from the device IMEI, and a "login" event is posted on
 * the EventBus. The screen is itself subscribed to that bus between onCreate and onDestroy, so the
 * same event that tells other subscribers about the login also closes this screen.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.activity.IBase;
import com.evnotix.landresourcenewspaper.activity.ThreeLogin.LoginApi;
import com.evnotix.landresourcenewspaper.activity.ThreeLogin.OnLoginListener;
import com.evnotix.landresourcenewspaper.activity.ThreeLogin.UserInfo;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.LoginBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.util.NetUtil;
import com.evnotix.landresourcenewspaper.util.TextUtil;
import com.evnotix.landresourcenewspaper.util.ValidUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：登录界面
 */
public class LoginActivity extends AbstractActivity implements IBase, View.OnClickListener {

	private EditText et_phone;
	private EditText et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registration must happen before any login can post "login", or this screen would miss
		// the event that finishes it; onDestroy undoes it.
		EventBus.getDefault().register(this);
		this.titleView.setText("登录");

		init();
		addListener();
	}

	/**
	 * 初始化
	 */
	@Override public void init() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);

		findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_Register).setOnClickListener(this);
		findViewById(R.id.tv_qqlogin).setOnClickListener(this);
		findViewById(R.id.tv_wxlogin).setOnClickListener(this);

	}

	/**
	 * 监听器
	 */
	@Override public void addListener() {

	}


	@Override
	public void onClick(View v) {
		// Clicks from all five views wired in init arrive here and are told apart by view id.
		switch (v.getId()) {
			case R.id.tv_forgetPwd://忘记密码
				Intent intent = new Intent(this, ForgetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_login://登录
				final String phone = et_phone.getText().toString().trim();
				// ValidUtil returns a message to show, or an empty value when the input passes.
				// The phone is checked before the password, so only the first failing message is
				// shown and no request is sent.
				String validPhone = ValidUtil.validPhone(phone);
				if (!TextUtil.IsEmpty(validPhone)) {
					showShortToastMessage(validPhone);
					return;
				}
				final String pwd = et_pwd.getText().toString().trim();
				String validPassword = ValidUtil.validPassword(pwd);
				if (!TextUtil.IsEmpty(validPassword)) {
					showShortToastMessage(validPassword);
					return;
				}

				// The request runs through MyAsyncTask; phone and pwd are final so the anonymous
				// task can read them.
				new MyAsyncTask<String>(this, "") {
					@Override public String execInBackground(Void... params)
							throws Exception {
						return RemoteImpl.getInstance().login(phone, pwd);
					}

					@Override public void after(String result) {
						// A null result does nothing. The server's "msg" is shown whatever the
						// outcome, and only a "code" of "1" counts as success; a reply that is not
						// JSON or lacks either key ends in the catch below.
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								LoginActivity.this.showShortToastMessage(jsonObject.getString("msg"));
								if ("1".equals(jsonObject.getString("code"))) {
									// The same reply is parsed a second time, into LoginBean, to
									// read data.id and data.token.
									LoginBean bean = JSON
											.parseObject(result, LoginBean.class);
									// The id and token are kept in two places: the static fields
									// for the running process, and preferences under the keys
									// "userid" and "token".
									SinoApplication.userId = bean.data.id;
									SinoApplication.token = bean.data.token;
									SharedPreferenceUtil
											.saveString(LoginActivity.this, "userid", bean.data.id);
									SharedPreferenceUtil
											.saveString(LoginActivity.this, "token", bean.data.token);
									// The push alias is set to the device IMEI with no tags, and
									// the outcome is reported to mAliasCallback.
									JPushInterface.setAliasAndTags(LoginActivity.this.getApplicationContext(),
							                NetUtil.getImei(LoginActivity.this), null,
							                mAliasCallback);
									// This is posted only after the id and token are stored, so
									// subscribers that react to "login" see the new values. This
									// screen's own onEventMainThread then finishes it.
									EventBus.getDefault().post(new EvenBusBean("login"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override public void exception() {

					}
				}.execute();


				break;
			case R.id.tv_Register://注册
				Intent intent1 = new Intent(this, RegisterActivity.class);
				startActivity(intent1);
				break;
			case R.id.tv_qqlogin: //QQ登录
				LoginApi qApi = new LoginApi();
				//设置登陆的平台后执行登陆的方法
				qApi.setPlatform(QQ.NAME);
				// Both callbacks only return true; the user info and result map are not read here,
				// so what happens after a QQ login is left to LoginApi.
				qApi.setOnLoginListener(new OnLoginListener() {
					public boolean onRegister(UserInfo info) {
						return true;
					}

					public boolean onLogin(String platform,
										   HashMap<String, Object> res) {
						return true;
					}
				});
				qApi.login(this);
				break;
			case R.id.tv_wxlogin:// 微信登录
				LoginApi WapI = new LoginApi();
				//设置登陆的平台后执行登陆的方法
				WapI.setPlatform(Wechat.NAME);
				// WeChat follows the same steps as QQ above, with only the platform name changed.
				WapI.setOnLoginListener(new OnLoginListener() {
					public boolean onRegister(UserInfo info) {
						return true;
					}

					public boolean onLogin(String platform,
										   HashMap<String, Object> res) {
						return true;
					}
				});
				WapI.login(this);

				break;
		}
	}

	/**
	 * This is built as a field so it exists before any login click; gotResult reads the code, but
	 * no case acts on it.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					break;

				default:
					break;
			}

		}

	};
	/**
	 * EventBus calls a method with this name on the main thread for each posted EvenBusBean. Only
	 * the "login" message closes the screen, and a null message is ignored.
	 */
	public void onEventMainThread(EvenBusBean event) {
		if (event.getMsg() != null) {
			String msg = event.getMsg();
			if ("login".equals(msg)) {
				finish();
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unregistering on destroy stops the bus from holding and calling a finished Activity.
		EventBus.getDefault().unregister(this);
	}
}
