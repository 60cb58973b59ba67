/*
 * Walks the app from launch through its main screens under Robolectric: the splash, the guide, the
 * offline screen, the home pager, channel settings, search and the newspaper tab. firstLaunch
 * takes a first run as far as the guide. main clicks the guide's enter button, replays the intent
 * it started under an ActivityController, and waits for NEWS_1 on page 0, so tests can pause and
 * resume that MainActivity. page finds a pager child by its left offset, and until, shown, count
 * and results each wrap a Host.waitFor check with a limit. Tests that relaunch call Host.fresh
 * between launches and rely on what the earlier launch left behind.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.ChannelMadeActivity;
import com.evnotix.landresourcenewspaper.activity.GuangGaoActivity;
import com.evnotix.landresourcenewspaper.activity.IndexGuideActivity;
import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.SearchActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.config.SinoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Start, main tabs, home news, channel settings and search, run through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * The first home row's title, and also the title shown under the first of the three banners.
	 */
	private static final String NEWS_1 = "全国国土资源工作会议在京召开";

	@Before
	public void setUp() {
		Host.fresh();
		// a user's device is in touch mode: no view holds the key focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** A first launch up to the guide; it leaves the prefs a later launch reads. */
	private static IndexGuideActivity firstLaunch() {
		return Host.next(Host.launch(), 30);
	}

	/** MainActivity as the guide opens it, kept under a controller so that it can pause and resume. */
	private static ActivityController<MainActivity> main() {
		IndexGuideActivity guide = firstLaunch();
		guide.findViewById(R.id.btnEnter).performClick();
		// The intent the guide actually started is replayed, so MainActivity receives the same
		// extras it would get in the app.
		Intent intent = shadowOf(guide).getNextStartedActivity();
		// setup() runs create, start and resume, leaving the activity visible.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		until("the first news page", c.get(), 0, NEWS_1);
		return c;
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, ConnectivityManager reports no connection; this helper
		// never restores it.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The home page at the position, as laid out in the pager. */
	private static View page(Activity main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Before layout the pager width is 0, so null is returned and callers keep waiting.
			// Afterwards a page sits at position × width, e.g. position 2 in a 720 px pager is the
			// child whose left is 1440.
			if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** Waits until the home page at the position shows the text. */
	private static void until(String what, final Activity main, final int position, final String text) {
		Host.waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View page = page(main, position);
				return page != null && Host.texts(page).contains(text);
			}
		}, 30);
	}

	private static void shown(String what, final View view) {
		Host.waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.isShown();
			}
		}, 30);
	}

	private static Intent started(Activity from, Class<?> to) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void back(Activity activity) {
		// Both halves of the key press are sent, since an activity can act on back at key down or
		// at key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A finger drags down the view from y to y + dy. */
	private static void pull(View view, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		// x stays at 100 and moves come 16 ms apart. For y = 60 and dy = 300 the moves go 90, 120
		// … 360, and the lift at 200 ms is at 360.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** The banner the pager shows (or is scrolling to). */
	private static View shownBanner(ViewPager banners) {
		for (int i = 0; i < banners.getChildCount(); i++) {
			// Picks the child at the current item's slot even while a scroll is still moving
			// toward it, e.g. item 1 in a 720 px pager is the child at left 720.
			if (banners.getChildAt(i).getLeft() == banners.getCurrentItem() * banners.getWidth()) {
				return banners.getChildAt(i);
			}
		}
		return null;
	}

	private static void count(String what, final ListView list, final int count, final int footers) {
		Host.waitFor(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both numbers must match together: e.g. 1 + 12 rows with 0 footers means the
				// second page arrived and its loading footer is gone.
				return list.getCount() == count && list.getFooterViewsCount() == footers;
			}
		}, 30);
	}

	/** Waits for the search results: their list, or the text over it. */
	private static ListView results(final Activity search, final String text) {
		Host.waitFor("the results", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View list = search.findViewById(R.id.listview);
				TextView none = (TextView) search.findViewById(R.id.tv_wenzi);
				// With text null the wait ends once the result list has rows; otherwise it ends
				// once tv_wenzi shows that text. The null check covers the list not being inflated
				// yet.
				return list != null && (text == null ? ((ListView) list).getCount() > 0 : text.equals(none.getText().toString()));
			}
		}, 30);
		return (ListView) search.findViewById(R.id.listview);
	}

	private static void tapRow(ListView list, int position) {
		// A fresh row view is built with a null convertView and passed as the clicked view; the id
		// argument is 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void laterLaunchCountsDownAndItsImageOpensTheStartPageLink() {
		firstLaunch();
		// The first launch's prefs remain, so the next launch takes the later-launch path.
		Host.fresh();
		Activity splash = Host.launch();
		TextView time = (TextView) splash.findViewById(R.id.tv_time);
		shown("the start page", splash.findViewById(R.id.img));
		assertTrue(Host.texts(splash.getWindow().getDecorView()).contains("跳过"));
		// The countdown text is a bare number; one second of idle time must lower it by exactly
		// one.
		int left = Integer.parseInt(time.getText().toString());
		Host.idle(1000);
		assertEquals(String.valueOf(left - 1), time.getText().toString());

		splash.findViewById(R.id.img).performClick();
		Intent web = started(splash, WbWebviewActivity.class);
		assertEquals("http://www.landnews.example/Home/Xinwen/fenxiang/id/2227", web.getStringExtra("url"));
		// Tapping the image opens the link page and then MainActivity, and the splash finishes.
		assertTrue(Host.next(splash, 10) instanceof MainActivity);
		assertTrue(splash.isFinishing());

		Host.fresh();
		Activity again = Host.launch();
		shown("the start page", again.findViewById(R.id.tv_tg));
		Host.clickText(again.getWindow().getDecorView(), "跳过");
		started(again, MainActivity.class);
		assertTrue(again.isFinishing());
		Host.idle(5000);
		// Five seconds after skip, nothing else has been started, so skipping and the countdown
		// together open MainActivity only once.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** A first launch whose channels cannot be fetched says so and lets the user leave with back. */
	@Test
	public void firstLaunchOfflineSaysTheStartFailedAndBackLeaves() {
		offline();
		Activity splash = Host.launch();
		Host.waitToast("初始化失败");
		// The failure is reported by a toast and no activity is started; back then finishes the
		// splash.
		assertNull(shadowOf(splash).getNextStartedActivity());
		back(splash);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchOfflineGoesThroughTheOfflineScreenToHomeWithTheCachedNews() {
		// One online run first, so later offline launches have cached channels and news.
		main();
		Host.fresh();
		offline();
		// Offline, the later launch goes through GuangGaoActivity, which shows the no-network text
		// before opening MainActivity.
		GuangGaoActivity screen = Host.next(Host.launch(), 30);
		assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("网络未连接"));
		MainActivity main = Host.next(screen, 10);
		// The default channel order, restored from the cache.
		assertEquals(Arrays.asList("要闻", "国土", "播报", "报刊", "地方", "矿产"), Host.texts(main.findViewById(R.id.indicator)));
		until("the cached news", main, 0, NEWS_1);
	}

	/** Offline a channel shows its first page and banners, not the last page paged to; a refresh that fails stops its spinner. */
	@Test
	public void offlineAChannelKeepsItsFirstPageAndAFailedRefreshStops() {
		MainActivity main = main().get();
		View page = page(main, 0);
		ListView list = (ListView) page.findViewById(R.id.listview);
		// Selecting the last row loads the next page: 1 header + 10 rows becomes 1 + 12. A second
		// selection loads an empty page, so the count stays at 13 with no footer.
		list.setSelection(list.getCount() - 1);
		count("the second page", list, 1 + 12, 0);
		list.setSelection(list.getCount() - 1);
		count("the empty third page", list, 1 + 12, 0);
		// Back to the top so the pull below acts as a refresh, not a scroll.
		list.setSelection(0);
		Host.idle(100);
		offline();
		ViewGroup layout = (ViewGroup) page.findViewById(R.id.swipeRefreshLayout);
		pull(layout, 60, 300);
		Host.waitToast("加载失败");
		Host.idle(1000);
		assertEquals(View.GONE, layout.getChildAt(0).getVisibility()); // the spinner

		Host.fresh();
		// Two hops from the splash: the next screen it opens, then the MainActivity that screen
		// opens.
		MainActivity again = Host.next(Host.next(Host.launch(), 30), 10);
		until("the cached first page", again, 0, NEWS_1);
		// The cache keeps the first page with its banner area, not the longer list paged to
		// before.
		assertTrue(page(again, 0).findViewById(R.id.rl_asvp).isShown());
	}

	@Test
	public void bottomBarSwitchesTabsAndHomeKeepsItsPage() {
		MainActivity main = main().get();
		TextView title = (TextView) main.findViewById(R.id.title_text);
		View pager = main.findViewById(R.id.pager);
		Host.clickText(main.findViewById(R.id.indicator), "国土");
		until("the second channel", main, 1, "土地利用总体规划调整完善");
		// Each other bottom tab sets its own title and hides the home pager.
		int[] tabs = { R.id.rbAffairs, R.id.rbAskAffairs, R.id.rbMe };
		String[] titles = { "政情", "问政", "我" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Host.idle(100);
			assertEquals(titles[i], title.getText().toString());
			assertFalse(pager.isShown());
		}
		main.findViewById(R.id.rbHomePage).performClick();
		Host.idle(100);
		assertTrue(pager.isShown());
		// Returning home keeps the second channel, item 1, both in the pager and as the selected
		// indicator.
		assertEquals(1, ((ViewPager) pager).getCurrentItem());
		assertTrue(Host.find(main.findViewById(R.id.indicator), "国土").isSelected());
	}

	@Test
	public void anOlderInstallIsOfferedTheUpdateAndBackTwiceWithinTwoSecondsLeaves() throws Exception {
		firstLaunch();
		// the installed app is older than the server's latest version (the manifest says 1.0)
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "0.9";
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		Host.waitFor("the update prompt", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测到新版本,确认跳转吗？") != null;
			}
		}, 30);
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// Confirming the dialog opens the version page with ACTION_VIEW.
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.landnews.example/Home/Version/index", view.getDataString());

		back(main);
		assertEquals("再按一次退出程序", Host.toast());
		// Sleeping just past two seconds makes the next back count as a new first press, so it
		// doesn't finish; the third, right after it, does.
		Thread.sleep(2100);
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewsChannelShowsBannersAndRowsPagesRefreshesAndOpensWhatIsTapped() {
		MainActivity main = main().get();
		View page = page(main, 0);
		ViewPager banners = (ViewPager) page.findViewById(R.id.asvp);
		TextView num = (TextView) page.findViewById(R.id.tvNum);
		TextView title = (TextView) page.findViewById(R.id.tvTitle);
		// The banners advance on their own: after about 3 s the counter goes from 1/3 to 2/3, then
		// 3/3, then back to 1/3.
		Host.idle(3000);
		assertEquals("2/3", num.getText().toString());
		assertEquals("图说：春耕时节的高标准农田", title.getText().toString());
		shownBanner(banners).performClick();
		// Each banner opens a different screen: banner 2 opens the gallery with id 2223, banner 3
		// a web page, and banner 1 the detail screen for article 2227.
		assertEquals("2223", started(main, ViewPagerExampleActivity.class).getStringExtra("newID"));
		Host.idle(3000);
		assertEquals("3/3", num.getText().toString());
		shownBanner(banners).performClick();
		assertEquals("http://www.landnews.example/Home/Xinwen/fenxiang/id/2225",
				started(main, WbWebviewActivity.class).getStringExtra("url"));
		Host.idle(3000);
		assertEquals("1/3", num.getText().toString());
		assertEquals(NEWS_1, title.getText().toString());
		shownBanner(banners).performClick();
		assertEquals("2227", started(main, NewsDetailsActivity.class).getStringExtra("xinwenid"));

		ListView list = (ListView) page.findViewById(R.id.listview);
		// One header plus the first page of 10 rows.
		assertEquals(1 + 10, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the header, beside its search box
		// Tapping the header, which holds the search box, starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 shows view1 and opens NewsDetailsActivity with id and title; row 5 shows view2 and
		// opens ViewPagerExampleActivity instead.
		assertEquals(View.VISIBLE, row.findViewById(R.id.view1).getVisibility());
		list.performItemClick(row, 1, 0);
		Intent article = started(main, NewsDetailsActivity.class);
		assertEquals("2227", article.getStringExtra("xinwenid"));
		assertEquals(NEWS_1, article.getStringExtra("title"));
		row = list.getAdapter().getView(5, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.view2).getVisibility());
		list.performItemClick(row, 5, 0);
		assertEquals("2223", started(main, ViewPagerExampleActivity.class).getStringExtra("newID"));

		list.setSelection(list.getCount() - 1);
		count("the second page", list, 1 + 12, 0);
		list.setSelection(list.getCount() - 1);
		count("the empty third page", list, 1 + 12, 0);
		list.setSelection(0);
		Host.idle(100);
		pull(page.findViewById(R.id.swipeRefreshLayout), 60, 300);
		// After paging to 13 rows, a refresh brings the list back to its first page of 1 + 10.
		count("the first page again", list, 1 + 10, 0);

		page.findViewById(R.id.etSerach).performClick();
		// The header search box passes this channel's id, "1", to SearchActivity.
		assertEquals("1", started(main, SearchActivity.class).getStringExtra("channelID"));
	}

	@Test
	public void channelSettingsAddAndRemoveChannelsAndEachPageFollowsItsChannel() {
		ActivityController<MainActivity> c = main();
		MainActivity main = c.get();
		main.findViewById(R.id.llAddTab).performClick();
		// MainActivity is paused and stopped while the settings screen covers it, then restarted
		// when that screen closes, so the return path runs as it would on a device.
		c.pause().stop();
		ChannelMadeActivity made = Host.next(main, 10);
		GridView more = (GridView) made.findViewById(R.id.gvMoreChannel);
		View sea = Host.find(more, "海洋");
		// The text view's parent is the grid cell, and its index among the grid's children is
		// passed as the position.
		more.performItemClick(sea, more.indexOfChild((View) sea.getParent()), 0);
		Host.idle(100);
		// The cell holding the text also holds its delete icon.
		View local = (View) Host.find(made.findViewById(R.id.gvChannel), "地方").getParent();
		local.findViewById(R.id.ivDelete).performClick();
		Host.idle(100);
		// title_but_right closes the settings screen.
		made.findViewById(R.id.title_but_right).performClick();
		assertTrue(made.isFinishing());
		c.restart().start().resume();
		Host.idle(100);
		// 地方 is gone and 海洋 is appended at the end; pages 4 and 5 then load the rows for their new
		// channels.
		assertEquals(Arrays.asList("要闻", "国土", "播报", "报刊", "矿产", "海洋"), Host.texts(main.findViewById(R.id.indicator)));
		until("the mining channel", main, 4, "矿业权出让制度改革方案出台");
		until("the sea channel", main, 5, "海域使用权管理进一步规范");
	}

	@Test
	public void searchByHotWordOrTypedTextOpensResultsOrSaysNothingMatches() {
		SearchActivity search = Host.start(new Intent(Host.app(), SearchActivity.class).putExtra("channelID", "1"));
		View root = search.getWindow().getDecorView();
		EditText box = (EditText) search.findViewById(R.id.title_et_Serach);
		search.findViewById(R.id.title_tv_right).performClick();
		// Searching with an empty box only shows a toast.
		assertEquals("请输入搜索内容", Host.toast());
		// Clicking a hot word copies it into the box and runs the search, which finds nothing for
		// it.
		Host.clickText(root, "雾霾");
		assertEquals("雾霾", box.getText().toString());
		results(search, "暂无该新闻");

		box.setText("土地督察");
		search.findViewById(R.id.title_tv_right).performClick();
		ListView list = results(search, null);
		assertTrue(Host.texts(list).contains("土地督察发现问题整改情况通报"));
		tapRow(list, 0);
		// A plain result opens NewsDetailsActivity, while a 图说 result opens the gallery with its
		// id.
		assertEquals("2220", started(search, NewsDetailsActivity.class).getStringExtra("xinwenid"));
		box.setText("图说");
		search.findViewById(R.id.title_tv_right).performClick();
		list = results(search, null);
		tapRow(list, 0);
		assertEquals("2223", started(search, ViewPagerExampleActivity.class).getStringExtra("newID"));
	}

	@Test
	public void theNewspaperTabSearchesThePaperAndAResultOpensItsPage() throws Exception {
		Host.newUser();
		MainActivity main = main().get();
		Host.clickText(main.findViewById(R.id.indicator), "报刊");
		Host.waitFor("the paper", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// press_data stays empty until the paper has loaded, and its non-empty value is
				// the sign the wait needs.
				return !"".equals(SinoApplication.press_data);
			}
		}, 30);
		// bk is set to "true" before the paper page's search is clicked. That search then carries
		// no channelID, and its result opens the paper article as a web page.
		SinoApplication.bk = "true";
		Host.clickText(page(main, 3), "搜索");
		SearchActivity search = Host.next(main, 10);
		assertNull(search.getIntent().getStringExtra("channelID"));
		((EditText) search.findViewById(R.id.title_et_Serach)).setText("耕地保护");
		search.findViewById(R.id.title_tv_right).performClick();
		ListView list = results(search, null);
		assertTrue(Host.texts(list).contains("坚守耕地保护红线"));
		tapRow(list, 0);
		assertEquals("http://www.landnews.example/Home/Press/article/id/2",
				started(search, WbWebviewActivity.class).getStringExtra("url"));
	}
}
