package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MedingyueActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.ZwxqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 政情: 政务动态, 政务推荐, 政务服务 and the service account page, through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AffairsJobsTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	@Test
	public void zwdtShowsNewsAndAccountsOpensThemAndReplaysOffline() {
		MainActivity main = affairsTab();
		final AdapterView<?> top = (AdapterView<?>) main.findViewById(R.id.zwdt_lv1);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.zwdt_gv);
		AdapterView<?> bottom = (AdapterView<?>) main.findViewById(R.id.zwdt_lv2);
		waitRows("政务动态", top);
		List<String> shown = Host.texts(main.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("国土资源部召开专题工作会议"));
		assertTrue(shown.contains("中国地质调查局召开专题工作会议"));
		assertTrue(shown.contains("河北省国土资源厅"));
		assertEquals(4, grid.getCount());
		assertEquals(2, bottom.getCount());
		waitImage(top.getChildAt(0).findViewById(R.id.iv_img));
		waitImage(grid.getChildAt(0).findViewById(R.id.iv_img));

		tap(top, 0);
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("2", news.getStringExtra("type"));
		assertEquals("5001", news.getStringExtra("xinwenid"));
		tap(grid, 1);
		assertEquals("12", shadowOf(main).getNextStartedActivity().getStringExtra("serverid"));

		// 断网:缓存的那一份
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = affairsTab();
		Host.idle(100);
		assertTrue(Host.texts(offline.getWindow().getDecorView()).contains("国土资源部召开专题工作会议"));
		assertEquals(4, ((AdapterView<?>) offline.findViewById(R.id.zwdt_gv)).getCount());
	}

	@Test
	public void zwtjListsAccountsOfTheChosenCategory() {
		MainActivity main = affairsTab();
		Host.clickText(main.getWindow().getDecorView(), "政务推荐");
		final AdapterView<?> left = (AdapterView<?>) main.findViewById(R.id.zwtj_lv1);
		final AdapterView<?> right = (AdapterView<?>) main.findViewById(R.id.zwtj_lv2);
		waitRows("推荐的服务号", right);
		assertEquals(3, left.getCount());
		assertEquals(2, right.getCount());
		assertNotNull(Host.find(right, "国土资源部"));
		tap(left, 1);
		Host.waitFor("地方的服务号", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.find(right, "河北省国土资源厅") != null;
			}
		}, 20);
		assertEquals(1, right.getCount());
		waitImage(right.getChildAt(0).findViewById(R.id.iv_img));
		tap(right, 0);
		Intent account = shadowOf(main).getNextStartedActivity();
		assertEquals(ZwxqActivity.class.getName(), account.getComponent().getClassName());
		assertEquals("13", account.getStringExtra("serverid"));
	}

	@Test
	public void zwfwShowsTheNoticeThenItsPage() {
		MainActivity main = affairsTab();
		Host.clickText(main.getWindow().getDecorView(), "政务服务");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(Host.find(dialog.getWindow().getDecorView(), "暂未开放,敬请期待."));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(100);
		assertFalse(dialog.isShowing());
		assertNotNull(Host.find(main.getWindow().getDecorView(), "政务服务即将开通,敬请期待"));
	}

	@Test
	public void accountShowsCategoriesAndTheirArticles() {
		final ZwxqActivity account = Host.start(new Intent(Host.app(), ZwxqActivity.class).putExtra("serverid", "11"));
		final AdapterView<?> articles = (AdapterView<?>) account.findViewById(R.id.zwxq_lv);
		waitRows("动态的文章", articles);
		View root = account.getWindow().getDecorView();
		assertNotNull(Host.find(root, "国土资源部"));
		assertTrue(Host.texts(root).toString(), ((TextView) account.findViewById(R.id.tv_zsdingyue)).getText().toString().matches("订阅数:\\d+"));
		AdapterView<?> categories = (AdapterView<?>) account.findViewById(R.id.zwxq_gv);
		assertEquals(3, categories.getCount());
		assertEquals(categories.getChildAt(0).getTop(), categories.getChildAt(2).getTop());
		assertNotNull(Host.find(articles, "国土资源部部署年度重点工作"));
		waitImage(account.findViewById(R.id.iv_zsicon));

		tap(categories, 2);
		Host.waitFor("公告的文章", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.find(articles, "国土资源部信息公开公告") != null;
			}
		}, 20);
		tap(articles, 1);
		Intent news = shadowOf(account).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("5006", news.getStringExtra("xinwenid"));
		assertEquals("2", news.getStringExtra("type"));
	}

	@Test
	public void subscribeAndUnsubscribe() throws Exception {
		ZwxqActivity guest = openAccount("14");
		guest.findViewById(R.id.iv_zsyding).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		Host.newUser();
		final ZwxqActivity account = openAccount("14");
		account.findViewById(R.id.iv_zsyding).performClick();
		Host.waitToast("订阅成功");
		assertEquals(R.drawable.hadsubscribe, shadowOf(account.findViewById(R.id.iv_zsyding).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cancel_able, shadowOf(account.findViewById(R.id.tv_zstding).getBackground()).getCreatedFromResId());
		MedingyueActivity mine = Host.start(new Intent(Host.app(), MedingyueActivity.class));
		waitRows("我的订阅", (AdapterView<?>) mine.findViewById(R.id.medy_lv));
		assertNotNull(Host.find(mine.getWindow().getDecorView(), "中国矿业联合会"));

		account.findViewById(R.id.tv_zstding).performClick();
		Host.waitToast("取消订阅成功");
		assertEquals(R.drawable.subscribe, shadowOf(account.findViewById(R.id.iv_zsyding).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.cancel_unable, shadowOf(account.findViewById(R.id.tv_zstding).getBackground()).getCreatedFromResId());
		final MedingyueActivity none = Host.start(new Intent(Host.app(), MedingyueActivity.class));
		Host.waitFor("暂无数据", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return none.findViewById(R.id.ll_xs).getVisibility() == View.VISIBLE;
			}
		}, 20);
	}

	private static MainActivity affairsTab() {
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		main.findViewById(R.id.rbAffairs).performClick();
		Host.idle(100);
		return main;
	}

	private static ZwxqActivity openAccount(String id) {
		final ZwxqActivity account = Host.start(new Intent(Host.app(), ZwxqActivity.class).putExtra("serverid", id));
		waitRows("服务号的文章", (AdapterView<?>) account.findViewById(R.id.zwxq_lv));
		return account;
	}

	private static void tap(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Host.idle(50);
	}

	private static void waitRows(String what, final AdapterView<?> list) {
		Host.waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getCount() > 0 && list.getChildCount() > 0;
			}
		}, 20);
	}

	private static void waitImage(final View image) {
		Host.waitFor("the image", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) image).getDrawable() != null;
			}
		}, 20);
	}
}
