/*
 * Tests the 报刊 tab, its paywall, and the screens opened from its 往期/目录/刊物/搜索 bar, driving
 * MainActivity through BroadcastJobsTest.mainOnTab and Host against the server. The paged
 * newspaper view is watched by its child count and each WebView page by its last loaded URL.
 * Article taps are simulated by calling a page's WebViewClient directly. A test can force paid
 * access by setting SinoApplication.bk to "true", which Host.fresh in setUp undoes. Lists are
 * awaited by exact adapter count and scrolled to make further pages load. Offline cases clear the
 * active network info and later restore it.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.SearchActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.HuiyuanActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.KanWuActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.KwlbActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MuLuActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.RechargeActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WangQiActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.WbWebviewActivity;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.datapicker.WheelView;
import com.evnotix.landresourcenewspaper.fragment.homepage.BanmianFragment;
import com.evnotix.landresourcenewspaper.fragment.homepage.JournalCatalogueFragment;
import com.example.flingpage.DefinedScrollView;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The newspaper (报刊, home position 3), its paywall, 往期/目录/刊物/搜索, and the page and catalogue fragments. */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {

	/**
	 * Prefixes of the URLs that pages and articles load. Tests append the issue key, "/no/" and a
	 * page number, or an article id, and compare with getLastLoadedUrl exactly.
	 */
	private static final String PAGE = "http://www.landnews.example/Home/Press/page/date/";
	private static final String ARTICLE = "http://www.landnews.example/Home/Press/article/id/";

	@Before
	public void setUp() {
		Host.fresh();
	}

	/** The 报刊 tab once the issue's pages are in the paged view. */
	private static DefinedScrollView paper(MainActivity main, final int pages) {
		final DefinedScrollView view = (DefinedScrollView) main.findViewById(R.id.definedview);
		// Waits up to 30 seconds for exactly that many pages. The same view is refilled when
		// another issue loads, so callers keep the returned reference.
		Host.waitFor(pages + " pages", () -> view.getChildCount() == pages, 30);
		return view;
	}

	private static WebView page(DefinedScrollView view, int i) {
		// Each page child holds its WebView under web_view.
		return (WebView) view.getChildAt(i).findViewById(R.id.web_view);
	}

	private static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A null intent is compared as a null class name, so the assertion fails with a message
		// instead of a NullPointerException. Reading the intent also removes it from the queue.
		assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	private static ListView list(final Activity a, final int id, final int count) {
		// Looks the list up again on every poll, because the activity may not have inflated it
		// yet. The count must be exact.
		Host.waitFor(count + " rows", () -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null
				&& ((ListView) a.findViewById(id)).getAdapter().getCount() == count, 30);
		return (ListView) a.findViewById(id);
	}

	/** Taps the shown row as a user does, and returns the activity it starts. */
	private static <T extends Activity> T tapRow(Activity a, ListView lv, int pos) {
		// Child indexes count from the first visible row. For example, position 12 with row 9
		// first visible is child 3. The row must be laid out and shown.
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		assertTrue(row != null && row.isShown());
		lv.performItemClick(row, pos, pos);
		// Waits up to 10 seconds for the activity the tap starts, then starts it.
		return Host.next(a, 10);
	}

	/** Scrolls the list as a user does (the next pages load at its end) until it shows its last row of count. */
	private static void toEnd(ListView lv, int count) {
		// Gives up after 10 drags, each followed by a second for the next page to load. Callers
		// then assert the final count with list.
		for (int i = 0; i < 10 && (lv.getAdapter().getCount() < count || lv.getLastVisiblePosition() < count - 1); i++) {
			BroadcastJobsTest.drag(lv, 0, -600, 10);
			Host.idle(1000);
		}
	}

	/** A swipe up (dy < 0) or down on the list, its tasks not yet answered (the main looper does not run). */
	private static void swipe(View v, float dy) {
		// Pressing in the middle of the view gives room to move either way.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static ConnectivityManager net() {
		return (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Turns a wheel of the date picker by tapping the rows above or below its middle. */
	private static void turn(WheelView wheel, int item) {
		// The loop has no limit: it ends only when the wheel reports the wanted item.
		while (wheel.getCurrentItem() != item) {
			// Steps at most three rows per tap. For example, going from item 0 to item 12 taps 3
			// rows down four times.
			int delta = Math.max(-3, Math.min(3, item - wheel.getCurrentItem()));
			// Taps delta sevenths of the height away from the middle. With delta 3, that is h/2 +
			// 3h/7.
			float y = wheel.getHeight() / 2f + delta * wheel.getHeight() / 7f;
			long t = SystemClock.uptimeMillis();
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
			// Lets the wheel's scroll finish before its current item is read again.
			Host.idle(400);
		}
	}

	/** 往期: turns the date picker's wheels to the day and confirms. */
	private static void pick(MainActivity main, int year, int month, int day) {
		Host.clickText(main.findViewById(R.id.rgJournal), "往期");
		// The date picker is taken to be the last view added to the window manager, which is the
		// popup that 往期 just opened.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
		View picker = windows.get(windows.size() - 1);
		// Wheel items count from 0: the year wheel from 2004, and month and day from 1. So month 3
		// is item 2.
		turn((WheelView) picker.findViewById(R.id.id_wv_year), year - 2004);
		turn((WheelView) picker.findViewById(R.id.id_wv_month), month - 1);
		turn((WheelView) picker.findViewById(R.id.id_wv_day), day - 1);
		// Confirming the picker reloads the newspaper for the picked day.
		picker.findViewById(R.id.id_btn_pop_sure).performClick();
	}

	@Test
	public void firstPageIsFreeTheRestAsksForLoginThenMembership() throws Exception {
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		DefinedScrollView pages = paper(main, 4);
		// As the first page, an issue's page 1 loads for a user who is not logged in.
		assertEquals(PAGE + "20160307/no/1", shadowOf(page(pages, 0)).getLastLoadedUrl());
		View pull = (View) pages.getParent();

		// Dragging left toward page 2 while logged out starts LoginActivity, and after a second
		// the view is back on page 0.
		BroadcastJobsTest.drag(pull, -300, 0, 10); // swipe to the second page
		started(main, LoginActivity.class);
		Host.idle(1000);
		assertEquals(0, pages.getScrollX());
		// Acts as if a link on page 1 were tapped. An article also needs a login.
		shadowOf(page(pages, 0)).getWebViewClient().shouldOverrideUrlLoading(page(pages, 0), ARTICLE + "1");
		started(main, LoginActivity.class);

		Host.newUser();
		BroadcastJobsTest.drag(pull, -300, 0, 10);
		// Logged in but unpaid, the same swipe now starts RechargeActivity, and the view again
		// returns to page 0.
		started(main, RechargeActivity.class);
		Host.idle(1000);
		assertEquals(0, pages.getScrollX());
		shadowOf(page(pages, 0)).getWebViewClient().shouldOverrideUrlLoading(page(pages, 0), ARTICLE + "1");
		RechargeActivity recharge = Host.next(main, 10);
		// The recharge screen's button leads to the membership centre.
		Host.clickText(recharge.getWindow().getDecorView(), "去会员中心开通");
		HuiyuanActivity centre = Host.next(recharge, 10);
		assertTrue(Host.texts(centre.getWindow().getDecorView()).contains("会员中心"));
	}

	@Test
	public void anUnpaidUserIsAskedToPayBeforeTheIssueArrives() throws Exception {
		Host.newUser();
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, so the issue list never arrives. 目录 still sends the unpaid user to recharge.
		shadowOf(cm).setActiveNetworkInfo(null); // offline: the issue list never arrives
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		Host.idle(1000);
		Host.clickText(main.findViewById(R.id.rgJournal), "目录");
		started(main, RechargeActivity.class);
	}

	@Test
	public void paidPastIssueFromTheDatePicker() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		DefinedScrollView pages = paper(main, 4);
		// Set after the first issue has loaded, so that load ran as an unpaid user.
		SinoApplication.bk = "true"; // paid, in this test only

		pick(main, 2016, 3, 6);
		paper(main, 2);
		// Picking a day stores its key in press_data, and the issue reloads with two pages.
		assertEquals("20160306", SinoApplication.press_data);
		assertEquals(PAGE + "20160306/no/1", shadowOf(page(pages, 0)).getLastLoadedUrl());
		// A paid article tap opens WbWebviewActivity with the article URL in the "url" extra.
		shadowOf(page(pages, 1)).getWebViewClient().shouldOverrideUrlLoading(page(pages, 1), ARTICLE + "15");
		assertEquals(ARTICLE + "15", started(main, WbWebviewActivity.class).getStringExtra("url"));
	}

	@Test
	public void aDayWithoutAnIssueSaysSoOnlyUntilAnIssueLoads() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		paper(main, 4);
		SinoApplication.bk = "true"; // paid, in this test only
		View screen = main.getWindow().getDecorView();
		pick(main, 2016, 3, 8);
		// A day with no issue shows 暂无报刊.
		Host.waitFor("暂无报刊", () -> Host.find(screen, "暂无报刊") != null, 10);
		pick(main, 2016, 3, 5);
		paper(main, 2);
		// Loading a day that has an issue removes the message again.
		assertEquals(null, Host.find(screen, "暂无报刊"));
	}

	/** A pull or a 往期 reload that fails offline stops its spinner and says so. */
	@Test
	public void aReloadThatFailsOfflineStopsItsSpinnerAndSaysSo() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		ViewGroup pull = (ViewGroup) paper(main, 4).getParent();
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A downward drag on the pull container starts a refresh, which fails offline.
		BroadcastJobsTest.drag(pull, 0, 400, 10);
		Host.waitToast("加载失败");
		Host.idle(1000);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the spinner

		// Clears the earlier toast, so that the next wait can only be met by a new 加载失败.
		ShadowToast.reset();
		// The "wangqi" event triggers the same reload, and it must stop its spinner the same way.
		EventBus.getDefault().post(new EvenBusBean("wangqi"));
		Host.waitToast("加载失败");
		Host.idle(1000);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
	}

	@Test
	public void paidCatalogueAndSearchOpenTheirArticles() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		paper(main, 4);
		SinoApplication.bk = "true"; // paid, in this test only

		Host.clickText(main.findViewById(R.id.rgJournal), "目录");
		MuLuActivity mulu = Host.next(main, 10);
		// The catalogue's first page has 10 rows. Scrolling to the end loads the remaining 3.
		ListView rows = list(mulu, R.id.listview, 10);
		assertTrue(Host.texts(rows).contains("全国国土资源工作会议在京召开"));
		toEnd(rows, 13);
		list(mulu, R.id.listview, 13);
		// Row 12, the last row, opens article 13 in the web view screen.
		WbWebviewActivity article = tapRow(mulu, rows, 12);
		assertEquals(ARTICLE + "13", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

		Host.clickText(main.findViewById(R.id.rgJournal), "搜索");
		SearchActivity search = Host.next(main, 10);
		((TextView) search.findViewById(R.id.title_et_Serach)).setText("耕地");
		search.findViewById(R.id.title_tv_right).performClick();
		ListView found = list(search, R.id.listview, 1);
		assertEquals("坚守耕地保护红线", Host.texts(found).get(0));
		article = tapRow(search, found, 0);
		assertEquals(ARTICLE + "2", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void kanwuSendsAnUnpaidUserToRechargeAndAPublicationListsItsIssues() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		paper(main, 4);
		Host.clickText(main.findViewById(R.id.rgJournal), "刊物");
		KanWuActivity kanwu = Host.next(main, 10);
		// An unpaid user is passed on to RechargeActivity, and the 刊物 screen finishes.
		assertTrue(Host.next(kanwu, 10) instanceof RechargeActivity);
		assertTrue(kanwu.isFinishing());

		// KanWuActivity sets kw from the server and leaves at once, so its covers stay out of reach;
		// the list opens with the intent a cover builds.
		KwlbActivity issues = Host.start(new Intent(Host.app(), KwlbActivity.class).putExtra("PID", "1"));
		// Publication 1 lists 10 issues, and an eleventh arrives when the list is scrolled to its
		// end.
		ListView rows = list(issues, R.id.listview, 10);
		toEnd(rows, 11);
		list(issues, R.id.listview, 11);
		// The eleventh row opens that issue's field page in the web view screen.
		WbWebviewActivity field = tapRow(issues, rows, 10);
		assertEquals("http://www.landnews.example/Home/Shop/field/id/111",
				shadowOf((WebView) field.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void catalogueLoadsThatFailStopSpinningAndPageOnOnceOnlineItsLoadingRowOpensNothing() throws Exception {
		// Opened with no login. The first 10 rows load while online.
		MuLuActivity mulu = Host.start(new Intent(Host.app(), MuLuActivity.class));
		ListView rows = list(mulu, R.id.listview, 10);
		NetworkInfo online = net().getActiveNetworkInfo();
		shadowOf(net()).setActiveNetworkInfo(null);
		final View spinner = ((ViewGroup) mulu.findViewById(R.id.swipeRefreshLayout)).getChildAt(0);
		// A refresh while offline must fail and stop its spinner within 10 seconds.
		Host.pull(mulu.findViewById(R.id.swipeRefreshLayout));
		Host.waitFor("the failed refresh to stop spinning", () -> spinner.getVisibility() == View.GONE, 10);
		toEnd(rows, 11); // the next page fails offline

		shadowOf(net()).setActiveNetworkInfo(online);
		// Swipes that do not idle the looper, so the footer loading row is still there when it is
		// counted.
		swipe(rows, 200); // back up a little, then to the end again
		for (int i = 0; i < 5 && rows.getFooterViewsCount() == 0; i++)
			swipe(rows, -300);
		assertEquals(1, rows.getFooterViewsCount());
		// Position 10 comes after the 10 data rows, so it is the footer. Clicking it must start
		// nothing.
		rows.performItemClick(null, 10, 10); // the loading row
		assertNull(shadowOf(mulu).getNextStartedActivity());
		// Once online again, the next page loads and the list reaches 13 rows.
		list(mulu, R.id.listview, 13);
	}

	@Test
	public void offlineKanwuCoversOpenNothingAndAFailedIssuePageLoadsOnceOnline() throws Exception {
		NetworkInfo online = net().getActiveNetworkInfo();
		shadowOf(net()).setActiveNetworkInfo(null);
		// Offline, the covers never get their data, so the four taps must start nothing.
		KanWuActivity kanwu = Host.start(new Intent(Host.app(), KanWuActivity.class));
		Host.idle(1000);
		for (int id : new int[] { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4 })
			kanwu.findViewById(id).performClick();
		assertNull(shadowOf(kanwu).getNextStartedActivity());

		shadowOf(net()).setActiveNetworkInfo(online);
		KwlbActivity issues = Host.start(new Intent(Host.app(), KwlbActivity.class).putExtra("PID", "1"));
		ListView rows = list(issues, R.id.listview, 10);
		shadowOf(net()).setActiveNetworkInfo(null);
		// The next page fails to load while offline, so the list stays at 10 rows.
		toEnd(rows, 11); // the next page fails offline
		shadowOf(net()).setActiveNetworkInfo(online);
		// Moving back up and then to the end again retries the load, which now brings the eleventh
		// row.
		BroadcastJobsTest.drag(rows, 0, 200, 10); // back up a little, then to the end again
		toEnd(rows, 11);
		list(issues, R.id.listview, 11);
	}

	@Test
	public void wangqiMarksTheCurrentIssueAndTheNewspaperLoadsThePickedOne() throws Exception {
		Host.newUser();
		MainActivity main = BroadcastJobsTest.mainOnTab("报刊");
		DefinedScrollView pages = paper(main, 4);

		WangQiActivity wangqi = Host.start(new Intent(Host.app(), WangQiActivity.class));
		// Three past issues are listed, newest first.
		ListView rows = list(wangqi, R.id.lv_wangqi, 3);
		assertEquals("[20160307, 20160306, 20160305]", Host.texts(rows).toString());
		int red = main.getResources().getColor(R.color.red);
		// The issue the newspaper currently shows is drawn in red, and the other rows are not.
		assertEquals(red, ((TextView) rows.getChildAt(0).findViewById(R.id.tvProvince)).getCurrentTextColor());
		assertTrue(red != ((TextView) rows.getChildAt(1).findViewById(R.id.tvProvince)).getCurrentTextColor());

		// Picking the third row finishes the list, and the newspaper reloads that issue with two
		// pages.
		rows.performItemClick(rows.getChildAt(2), 2, 2); // 20160305
		assertTrue(wangqi.isFinishing());
		paper(main, 2);
		assertEquals(PAGE + "20160305/no/1", shadowOf(page(pages, 0)).getLastLoadedUrl());
	}

	private static FragmentActivity host(Fragment f) {
		// A bare FragmentActivity hosts the fragment in android.R.id.content. The 100 ms idle lets
		// the transaction commit and the fragment's view be created.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		Host.idle(100);
		return a;
	}

	@Test
	public void banmianOpensItsArticlesAndTheCatalogueListsTheCurrentIssue() throws Exception {
		FragmentActivity a = host(BanmianFragment.newInstance());
		// iv_3 on the page fragment opens news 2225 in NewsDetailsActivity.
		a.findViewById(R.id.iv_3).performClick();
		Intent open = started(a, NewsDetailsActivity.class);
		assertEquals("2225", open.getStringExtra("xinwenid"));

		FragmentActivity c = host(JournalCatalogueFragment.newInstance());
		// The catalogue fragment lists 13 articles and sets press_data to the current issue.
		ListView rows = list(c, R.id.listview, 13);
		assertTrue(Host.texts(rows).contains("全国国土资源工作会议在京召开"));
		assertEquals("20160307", SinoApplication.press_data);
	}
}
