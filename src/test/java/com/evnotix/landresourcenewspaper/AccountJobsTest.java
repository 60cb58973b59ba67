package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.*;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Account jobs: register, log in and out, logged in elsewhere, third-party sign-in, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String loginCode(String phone, String password) throws Exception {
		return JSON.parseObject(RemoteImpl.getInstance().login(phone, password), BaseVo.class).getCode();
	}

	private static View meTab(MainActivity main) {
		main.findViewById(R.id.rbMe).performClick();
		Host.idle(100);
		return main.getSupportFragmentManager().findFragmentByTag("3").getView();
	}

	@Test
	public void registerSendsACodeBySmsCountsDownAndNeedsThatCodeAndANewNumber() throws Exception {
		String taken = Host.newPhone(), phone = Host.newPhone();
		Host.register(taken, "123456");
		LoginActivity login = Host.start(new Intent(Host.app(), LoginActivity.class));
		tap(login, R.id.tv_Register);
		RegisterActivity reg = Host.next(login, 5);
		type(reg, R.id.et_mob, "1390000");
		tap(reg, R.id.tvCode);
		assertEquals("手机号码格式不正确", Host.toast());

		type(reg, R.id.et_mob, phone);
		tap(reg, R.id.tvCode);
		Host.waitToast("验证码已发送");
		assertTrue(text(reg.getWindow().getDecorView(), R.id.tvCode).endsWith("秒"));
		String code = Host.smsCode(phone);
		type(reg, R.id.et_pwd, "123456");
		type(reg, R.id.et_yzm, "000000".equals(code) ? "111111" : "000000");
		tap(reg, R.id.tv_register);
		Host.waitToast("验证码错误");
		type(reg, R.id.et_mob, taken);
		type(reg, R.id.et_yzm, code);
		tap(reg, R.id.tv_register);
		Host.waitToast("该手机号已注册");
		type(reg, R.id.et_mob, phone);
		tap(reg, R.id.tv_register);
		Host.waitToast("注册成功");
		assertTrue(reg.isFinishing());
		assertEquals("1", loginCode(phone, "123456"));
		Host.idle(61000);
		assertEquals("重新发送", text(reg.getWindow().getDecorView(), R.id.tvCode));
	}

	@Test
	public void loginChecksInputStoresTheSessionFillsMeAndSettingsLogsOut() throws Exception {
		String phone = Host.newUser();
		RemoteImpl.getInstance().launchPolitics("耕地问题", "河北省", "土地", "咨询", "内容", "张三", "13900000000", null);
		Host.fresh();
		SharedPreferenceUtil.removeString(Host.app(), "userid");
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		View me = meTab(main);
		me.findViewById(R.id.tvLogin).performClick();
		LoginActivity login = Host.next(main, 5);

		String[][] bad = { { "", "" }, { "12345", "" }, { phone, "123" }, { phone, "654321" } };
		String[] toasts = { "请输入手机号", "手机号格式不正确", "密码不能少于6位", "账户名或密码错误" };
		for (int i = 0; i < bad.length; i++) {
			type(login, R.id.et_phone, bad[i][0]);
			type(login, R.id.et_pwd, bad[i][1]);
			tap(login, R.id.tv_login);
			Host.waitToast(toasts[i]);
		}
		type(login, R.id.et_pwd, " 123456 ");
		tap(login, R.id.tv_login);
		Host.waitFor("login closes", login::isFinishing, 20);
		assertEquals("登录成功", Host.toast());
		assertEquals(SinoApplication.userId, SharedPreferenceUtil.getUserId(Host.app()));
		assertEquals(SinoApplication.token, SharedPreferenceUtil.getString(Host.app(), "token"));
		Host.waitFor("the profile on 我", () -> phone.equals(text(me, R.id.tvLogin)), 20);
		assertEquals("1", text(me, R.id.tv_tiwen));

		me.findViewById(R.id.ll_shezhi).performClick();
		MeShezhiActivity settings = Host.next(main, 5);
		tap(settings, R.id.tv_out);
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
		assertTrue(settings.isFinishing());
		assertFalse(SharedPreferenceUtil.isLogin(Host.app()));
		assertEquals("no", SinoApplication.userId);
		assertEquals(Arrays.asList("登录│注册", "0", "0", "0", "0"), Arrays.asList(text(me, R.id.tvLogin),
				text(me, R.id.tv_shoucang), text(me, R.id.tv_pinglun), text(me, R.id.tv_dingyue), text(me, R.id.tv_tiwen)));
	}

	/** A pull down on the layout from the middle of its list, as a finger does it. */
	@Test
	public void aLoginElsewhereEndsThisSessionAtTheNextNewsListEachTime() throws Exception {
		String phone = Host.newUser();
		for (ChannelVo vo : RemoteImpl.getInstance().getALLChannels().getData())
			if ("1".equals(vo.getShowdefault()) || "2".equals(vo.getShowdefault()))
				SinoApplication.channelList.add(vo);
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		final ListView news = (ListView) main.findViewById(R.id.listview);
		Host.waitFor("the news list", () -> news.getAdapter() != null && news.getAdapter().getCount() > 2, 20);

		for (int round = 0; round < 2; round++) {
			RemoteImpl.getInstance().login(phone, "123456"); // the same account on another device
			Host.pull(main.findViewById(R.id.swipeRefreshLayout));
			Host.waitFor("the prompt", () -> ShadowDialog.getLatestDialog().isShowing() && Host.find(
					ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账号已在其它设备登录，你被迫下线!") != null, 20);
			Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登陆");
			assertFalse(SharedPreferenceUtil.isLogin(Host.app()));
			assertEquals("no", SinoApplication.userId);
			LoginActivity login = Host.start(shadowOf(main).getNextStartedActivity());
			type(login, R.id.et_phone, phone);
			type(login, R.id.et_pwd, "123456");
			tap(login, R.id.tv_login);
			Host.waitFor("logged in again", login::isFinishing, 20);
		}
	}

	@Test
	public void qqAndWechatSignInAreRefusedAndTheUserStaysLoggedOut() {
		LoginActivity login = Host.start(new Intent(Host.app(), LoginActivity.class));
		tap(login, R.id.tv_qqlogin);
		Host.waitToast("授权失败");
		tap(login, R.id.tv_wxlogin);
		Host.waitFor("two refusals", () -> ShadowToast.shownToastCount() == 2, 20);
		assertEquals("授权失败", Host.toast());
		assertFalse(login.isFinishing());
		assertFalse(SharedPreferenceUtil.isLogin(Host.app()));
		assertEquals("no", SinoApplication.userId);
	}

	@Test
	public void forgottenPasswordIsResetForTheVerifiedNumber() throws Exception {
		String phone = Host.newPhone();
		Host.register(phone, "123456");
		LoginActivity login = Host.start(new Intent(Host.app(), LoginActivity.class));
		tap(login, R.id.tv_forgetPwd);
		ForgetPasswordActivity forget = Host.next(login, 5);
		type(forget, R.id.et_phone, phone);
		tap(forget, R.id.tv_send);
		Host.waitToast("验证码已发送");
		assertTrue(text(forget.getWindow().getDecorView(), R.id.tv_send).endsWith("秒"));
		type(forget, R.id.et_yzm, Host.smsCode(phone));
		tap(forget, R.id.tv_next);
		ForgetTwoActivity two = Host.next(forget, 20);
		assertEquals("验证成功", Host.toast());
		type(two, R.id.et_newpwd, "abcdef");
		type(two, R.id.et_newpwdp, "abcdeg");
		tap(two, R.id.tv_tj);
		Host.waitToast("两次输入的密码不一致");
		type(two, R.id.et_newpwdp, "abcdef");
		tap(two, R.id.tv_tj);
		Host.waitToast("密码修改成功");
		assertTrue(two.isFinishing());
		assertEquals("1", loginCode(phone, "abcdef"));
		assertEquals("0", loginCode(phone, "123456"));
	}
}
