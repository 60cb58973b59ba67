/*
 * Tests the ask-affairs tab of MainActivity and the screens reached from it: the paged question
 * list with its banner, refresh and login prompt, the question detail with comments, the ask form
 * with its pickers and photos, and the list of questions by place. Lists are waited on through
 * rowOf, which asks the adapter for every row's view, so rows off screen count too. Pickers
 * started for a result do not report back by themselves. The test reads each picker's result code
 * and intent and hands them to the form with receiveResult. Swipes are built from synthetic touch
 * events with idling between them.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.AskPoliticsInfoActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.AskfaqiActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.ChoiceTerritoryActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.ChoiceldActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MetiwenActivity;
import com.evnotix.landresourcenewspaper.activity.address.AskAddressActivity;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * 问政: the questions tab, a question's detail and reply, asking a question, questions by place.
 */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {

	/**
	 * Holds the PNG files handed back as gallery picks; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		Host.fresh();
	}

	@Test
	public void askTabPagesRefreshesAndOpensAQuestion() {
		final MainActivity main = askTab();
		final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_wenzheng);
		waitFor("问政列表", main, R.id.lv_wenzheng, "农村宅基地如何办理确权登记？");
		// 频道 10000 的两张轮播图,自动翻到第二张
		Host.waitFor("问政轮播", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "2/2".equals(text(main, R.id.tvNum)) && "问政指南：如何提出问题".equals(text(main, R.id.tvTitle));
			}
		}, 20);
		// One header row plus the first page of 10 gives 11.
		assertEquals(11, list.getCount()); // 头部 + 第一页 10 条
		assertEquals(-1, rowOf(list, "地质公园门票政策咨询"));

		// 滑到底,逐页加载,直到没有更多
		for (int i = 0; i < 5 && !"没有更多数据".equals(Host.toast()); i++) {
			swipe(list, 0.9f, 0.1f);
		}
		assertTrue(rowOf(list, "地质公园门票政策咨询") > 0);
		// 滑回顶部再下拉,刷新回到第一页
		View pull = main.findViewById(R.id.swipeRefreshLayout);
		// Swipes down until the list can no longer scroll up, at most eight times; the extra swipe
		// after the loop is the pull that refreshes at the top.
		for (int i = 0; i < 8 && list.canScrollVertically(-1); i++) {
			swipe(pull, 0.1f, 0.9f);
		}
		swipe(pull, 0.1f, 0.9f);
		Host.waitFor("刷新后的第一页", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Back to 11 rows means the refresh replaced the extra pages with the first page.
				return list.getCount() == 11;
			}
		}, 20);
		int row = rowOf(list, "二手房过户需要哪些材料？");
		// A null view is enough here; position and id are both the adapter row, and the question's
		// POID is "2".
		list.performItemClick(null, row, row);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AskPoliticsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("POID"));
	}

	/** Offline, a pull stops its spinner and a load-more takes its footer away; back online the next page loads. */
	@Test
	public void askTabLoadsThatFailOfflineCanBeTriedAgain() {
		final MainActivity main = askTab();
		final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_wenzheng);
		// The list's parent is the pull-to-refresh layout, whose other child is the spinner
		// checked below.
		ViewGroup pull = (ViewGroup) list.getParent();
		waitFor("问政列表", main, R.id.lv_wenzheng, "农村宅基地如何办理确权登记？");
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline; the saved info brings it back
		// online later.
		shadowOf(cm).setActiveNetworkInfo(null);
		swipe(pull, 0.1f, 0.9f);
		Host.idle(1000);
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) != list) {
				assertEquals(View.GONE, pull.getChildAt(i).getVisibility()); // 刷新圈已收起
			}
		}
		// Swipes until the last row is visible, which is where load-more starts.
		for (int i = 0; i < 5 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			swipe(list, 0.9f, 0.1f);
		}
		assertEquals(11, list.getCount()); // 没有留下"加载中"的底部
		shadowOf(cm).setActiveNetworkInfo(online);
		swipe(list, 0.9f, 0.1f);
		Host.waitFor("第二页", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// At least 14 rows means the header, the first 10 and more rows from the next
				// page.
				return list.getCount() >= 14;
			}
		}, 20);
	}

	@Test
	public void askTabSendsAUserLoggedInElsewhereToLogin() throws Exception {
		String phone = Host.newUser();
		String mine = SinoApplication.token;
		// A second login with the same phone gives a new token; writing the older token back
		// leaves the app holding the token from before.
		Host.login(phone, "123456"); // 另一台设备登录
		SharedPreferenceUtil.saveString(Host.app(), "token", mine);
		MainActivity main = askTab();
		Host.waitFor("下线提示", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}, 20);
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Host.find(prompt, "您的账号已在其它设备登录，你被迫下线!"));
		Host.clickText(prompt, "重新登陆");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Choosing to log in again also clears the login state: the user id becomes "no", the
		// token becomes null and isLogin is false.
		assertEquals("no", SinoApplication.userId);
		assertNull(SinoApplication.token);
		assertTrue(!SharedPreferenceUtil.isLogin(main));
	}

	@Test
	public void questionShowsItsReplyAndTakesAComment() throws Exception {
		// Opened as a guest first, so the later tap on the input can check the redirect to login.
		AskPoliticsInfoActivity guest = question("1");
		View root = guest.getWindow().getDecorView();
		assertNotNull(Host.find(root, "匿名网友 对 长安区提问"));
		assertNotNull(Host.find(root, "问题类型: 土地管理.咨询"));
		assertNotNull(Host.find(root, "提问日期: 2016-03-07"));
		assertNotNull(Host.find(root, "办理部门: 石家庄市国土资源局"));
		assertNotNull(Host.find(root, "回复日期: 2016-03-08"));
		assertNotNull(Host.find(root, "可携带身份证、户口簿和宅基地使用证明到不动产登记中心办理。"));
		guest.findViewById(R.id.editText).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		Host.newUser();
		AskPoliticsInfoActivity user = question("1");
		user.findViewById(R.id.editText).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		((EditText) write.findViewById(R.id.etWcContent)).setText("谢谢答复");
		write.findViewById(R.id.tvWcPublish).performClick();
		Host.waitToast("评论成功");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs the app
	public void askAQuestionWithRegionDepartmentCategoryAndPhotos() throws Exception {
		Host.newUser();
		// clickOn returns the same activity, so Host.next can take what the tap started.
		AskfaqiActivity ask = Host.next(clickOn(askTab(), R.id.ll_faqi), 10);

		ask.findViewById(R.id.tv_choiceld).performClick();
		// Peeking leaves the request queued; its intent is needed later to hand the picker's
		// result back.
		Intent pick = shadowOf(ask).peekNextStartedActivityForResult().intent;
		final ChoiceldActivity region = Host.next(ask, 10);
		waitFor("省份", region, R.id.listView1, "河北省");
		pickRow(region, "河北省");
		pickRow(region, "石家庄市");
		assertNotNull(Host.find(region.getWindow().getDecorView(), "长安区"));
		// The back key goes up one level to the cities instead of closing the picker.
		region.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("城市", region, R.id.listView1, "保定市");
		assertNotNull(Host.find(region.getWindow().getDecorView(), "河北省"));
		// The title's left button goes up another level to the provinces.
		region.findViewById(R.id.title_but_left).performClick();
		waitFor("省份", region, R.id.listView1, "北京市");
		assertNotNull(Host.find(region.getWindow().getDecorView(), "选择区域"));
		pickRow(region, "北京市");
		pickRow(region, "东城区");
		// Choosing a district that has no lower level finishes the picker with the CHOICELD
		// result.
		assertTrue(region.isFinishing());
		assertEquals(AskfaqiActivity.CHOICELD, shadowOf(region).getResultCode());
		shadowOf(ask).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		// The chosen place is shown as province and district joined together.
		assertEquals("北京市东城区", text(ask, R.id.tv_choiceld));

		choose(ask, R.id.tvXzly, "选择部门", "不动产登记");
		choose(ask, R.id.tvType, "选择分类", "建议");
		assertEquals("不动产登记", text(ask, R.id.tvXzly));
		assertEquals("建议", text(ask, R.id.tvType));

		int[] slots = { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4 };
		for (int i = 0; i < 4; i++) {
			// Each slot must be visible before it is filled, so a filled slot is followed by a
			// visible one.
			assertEquals(View.VISIBLE, ask.findViewById(slots[i]).getVisibility());
			ask.findViewById(slots[i]).performClick();
			Intent gallery = shadowOf(ask).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			// Answers the gallery pick with RESULT_OK and a file URI for a generated PNG.
			shadowOf(ask).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("p" + i))));
			assertNotNull(((ImageView) ask.findViewById(slots[i])).getDrawable());
		}
		// The nanoTime suffix makes the title unique so the lists below can only match this
		// question.
		String title = "东城区土地出让信息何时公开？" + System.nanoTime();
		((EditText) ask.findViewById(R.id.etTitle)).setText(title);
		((EditText) ask.findViewById(R.id.etContent)).setText("请问今年的土地出让信息什么时候公开？");
		// 姓名、电话选填,留空
		ask.findViewById(R.id.title_tv_right).performClick();
		Host.waitToast("提问成功，请等待回复");
		assertTrue(ask.isFinishing());

		waitFor("问政列表里的新提问", askTab(), R.id.lv_wenzheng, title);
		MetiwenActivity mine = Host.start(new Intent(Host.app(), MetiwenActivity.class));
		waitFor("我的提问", mine, R.id.metw_lv, title);

		// 东城区没有下一级,问政地址列出它自己的问政;返回跳过空的县区一级
		AskAddressActivity place = Host.next(clickOn(askTab(), R.id.ll_askaddr), 10);
		waitFor("省份", place, R.id.lv_address, "北京市");
		pickRow(place, "北京市");
		waitFor("城市", place, R.id.lv_address, "东城区");
		pickRow(place, "东城区");
		waitFor("东城区的问政", place, R.id.lv_address, title);
		// Going back from the district must land on Beijing's cities, which shows the list for the
		// county level was skipped.
		place.onBackPressed();
		waitFor("北京市的城市", place, R.id.lv_address, "西城区");
	}

	@Test
	public void askFormNamesTheMissingField() {
		AskfaqiActivity ask = Host.start(new Intent(Host.app(), AskfaqiActivity.class));
		View submit = ask.findViewById(R.id.title_tv_right);
		// The toasts name the first missing field in this order: title, region, department,
		// category, content.
		submit.performClick();
		assertEquals("请填写标题", Host.toast());
		((EditText) ask.findViewById(R.id.etTitle)).setText("标题");
		submit.performClick();
		assertEquals("请选择提问的区域", Host.toast());
		answer(ask, R.id.tv_choiceld, AskfaqiActivity.CHOICELD, new Intent().putExtra("choiceldname", "北京市东城区").putExtra("province", "东城区"));
		submit.performClick();
		assertEquals("请选择提问的部门", Host.toast());
		// Department and category both return CHOICEXZLY; the type extra, 1 or 2, tells which
		// field gets the name.
		answer(ask, R.id.tvXzly, AskfaqiActivity.CHOICEXZLY, new Intent().putExtra("choiceldname", "土地管理").putExtra("type", 1));
		submit.performClick();
		assertEquals("请选择提问的分类", Host.toast());
		answer(ask, R.id.tvType, AskfaqiActivity.CHOICEXZLY, new Intent().putExtra("choiceldname", "咨询").putExtra("type", 2));
		submit.performClick();
		assertEquals("请填写提问内容", Host.toast());
	}

	@Test
	public void questionsByPlace() {
		AskAddressActivity place = Host.next(clickOn(askTab(), R.id.ll_askaddr), 10);
		AdapterView<?> list = (AdapterView<?>) place.findViewById(R.id.lv_address);
		waitFor("省份", place, R.id.lv_address, "河北省");
		pickRow(place, "河北省");
		waitFor("城市", place, R.id.lv_address, "保定市");
		pickRow(place, "石家庄市");
		waitFor("县区", place, R.id.lv_address, "桥西区");
		pickRow(place, "长安区");
		waitFor("长安区的问政", place, R.id.lv_address, "农村宅基地如何办理确权登记？");
		// The district's list must hold its own questions and leave out questions from elsewhere.
		assertTrue(rowOf(list, "建议简化小型采矿许可审批") >= 0);
		assertEquals(-1, rowOf(list, "小区土地使用年限到期怎么办？"));
		pickRow(place, "农村宅基地如何办理确权登记？");
		Intent detail = shadowOf(place).getNextStartedActivity();
		assertEquals(AskPoliticsInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("POID"));
	}

	private static MainActivity askTab() {
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		// Switches to the ask tab; the 100 ms idle lets it lay out before callers look for its
		// views.
		main.findViewById(R.id.rbAskAffairs).performClick();
		Host.idle(100);
		return main;
	}

	private static Activity clickOn(Activity a, int id) {
		a.findViewById(id).performClick();
		return a;
	}

	private static AskPoliticsInfoActivity question(String poid) {
		final AskPoliticsInfoActivity a = Host.start(new Intent(Host.app(), AskPoliticsInfoActivity.class).putExtra("POID", poid));
		Host.waitFor("问政详情", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(a, R.id.tv_politics_department).startsWith("办理部门: ");
			}
		}, 20);
		return a;
	}

	/** Opens a department/category picker from the form, picks a row and hands the result back. */
	private static void choose(AskfaqiActivity ask, int field, String title, String row) {
		ask.findViewById(field).performClick();
		Intent request = shadowOf(ask).peekNextStartedActivityForResult().intent;
		ChoiceTerritoryActivity picker = Host.next(ask, 10);
		assertNotNull(Host.find(picker.getWindow().getDecorView(), title));
		waitFor(title, picker, R.id.listView1, row);
		pickRow(picker, row);
		assertTrue(picker.isFinishing());
		shadowOf(ask).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void answer(AskfaqiActivity ask, int field, int code, Intent data) {
		ask.findViewById(field).performClick();
		shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, code, data);
	}

	private File photo(String name) throws Exception {
		File f = tmp.newFile(name + ".png");
		// A small 40×30 RGB image is enough for ImageView to get a drawable.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private static AdapterView<?> list(Activity a) {
		return (AdapterView<?>) a.findViewById(R.id.listView1);
	}

	private static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/** Taps the row of the activity's shown list that shows the text. */
	private static void pickRow(Activity a, String row) {
		// Pickers use listView1 while the place screen uses lv_address, so the first one present
		// is used.
		AdapterView<?> list = a.findViewById(R.id.listView1) != null ? list(a) : (AdapterView<?>) a.findViewById(R.id.lv_address);
		int i = rowOf(list, row);
		assertTrue(row, i >= 0);
		// A new view for the row is built through getView and passed along, as a real tap would
		// pass the row's view.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Host.idle(100);
	}

	/** The adapter row that holds the text, or -1. */
	private static int rowOf(AdapterView<?> list, String text) {
		// With no adapter yet the result is -1; building each view with a null convertView checks
		// every row, shown or not.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (holds(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A depth-first search for a TextView whose text equals the string exactly.
	 */
	private static boolean holds(View v, String text) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (holds(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static void waitFor(String what, final Activity a, final int id, final String row) {
		Host.waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
				// The list must also be shown, so a list that is hidden does not match.
				return list != null && list.isShown() && rowOf(list, row) >= 0;
			}
		}, 20);
	}

	/** A finger drag over the view, from and to fractions of its height. */
	private static void swipe(View v, float from, float to) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// x is the middle of the view and y runs between the two fractions; for example, a
		// 1000-pixel-high view swiped from 0.9 to 0.1 goes down at 900, moves in steps of 80 and
		// lifts at 100.
		float x = v.getWidth() / 2f, y0 = v.getHeight() * from, y1 = v.getHeight() * to;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Ten moves with 10 ms of idling between them, so the list sees a drag rather than a jump.
		for (int i = 1; i <= 10; i++) {
			Host.idle(10);
			v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
		// The 1500 ms idle gives the fling, the refresh and any page load time to finish before
		// the caller checks.
		Host.idle(1500);
	}
}
