/*
 * Drives the broadcast tab of MainActivity under Robolectric. Each test first fills
 * SinoApplication.channelList from RemoteImpl's channel data, then starts the activity and clicks
 * the tab title in the indicator. It then finds list rows by their title text and acts on their
 * child views by id. row climbs from the matched text up to the ListView's direct child, so later
 * id lookups stay inside one row. drag sends synthetic touch streams to scroll the list, to reach
 * its end, or, when sent to the list's parent, to pull to refresh.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.VideoViewBuffer;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

/** 播报 tab (home position 2): audio rows through Player, video rows (play count, like, share), refresh and paging. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {

	/**
	 * Looked up again after every scroll instead of holding the first row view, because the list
	 * may rebind or recycle its rows.
	 */
	private static final String AUDIO1 = "早间播报：今日国土资源要闻";
	private static final String VIDEO = "视频：高标准农田建设纪实";

	@Before
	public void setUp() {
		Host.fresh();
	}

	/** MainActivity with the channels the splash keeps, on the tab with the given title. */
	static MainActivity mainOnTab(String tab) throws Exception {
		// A channel is kept only when showdefault is "1" or "2"; null or any other value is
		// skipped. Entries are appended to the shared list, so a second call in one test would add
		// them twice.
		for (ChannelVo vo : RemoteImpl.getInstance().getALLChannels().getData()) {
			if ("1".equals(vo.getShowdefault()) || "2".equals(vo.getShowdefault())) {
				SinoApplication.channelList.add(vo);
			}
		}
		MainActivity main = Host.start(new Intent(Host.app(), MainActivity.class));
		Host.clickText(main.findViewById(R.id.indicator), tab);
		return main;
	}

	/** The shown row of the list that holds the title. */
	private static View row(final Activity a, final String title) {
		// A one-element array lets the anonymous Callable hand its row out, since captured locals
		// must be final.
		final View[] found = new View[1];
		Host.waitFor("the row " + title, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View t = Host.find(a.getWindow().getDecorView(), title);
				// Stops at the view whose parent is a ListView, which is the row itself; a miss
				// leaves t null, so the check is retried.
				while (t != null && !(t.getParent() instanceof ListView)) {
					t = (View) t.getParent();
				}
				found[0] = t;
				return t != null;
			}
		}, 30);
		return found[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger drag over the view, from a third of its height by (dx, dy) pixels, in ten steps of ms. */
	static void drag(View v, float dx, float dy, int ms) {
		long t = SystemClock.uptimeMillis();
		// The stream starts at mid-width and a third of the height, e.g. y = 100 on a 300 px view;
		// with dy = -150 the fifth move is at y = 25 and the finger lifts at y = -50.
		float x = v.getWidth() / 2f, y = v.getHeight() / 3f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		// The lift comes one step after the last move: with ms = 50 the moves span t+50..t+500 and
		// the lift is at t+550, while ms = 10 makes a much faster swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 11 * ms, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		Host.idle(100);
	}

	private static void waitText(final View row, final int id, final String regex) {
		Host.waitFor(regex, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// matches needs the whole text to fit the pattern, so "0:02/1:30" passes
				// "0:0[1-3]/1:30" and "0:12/1:30" does not.
				return text(row, id).matches(regex);
			}
		}, 10);
	}

	@Test
	public void audioRowsPlayPauseResumeOneAtATimeAndStopWhenLeaving() throws Exception {
		// MediaInfo gives a 90000 ms duration, shown as 1:30, and a 300 ms preparation delay; the
		// second clip lasts 60000 ms, shown as 1:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.newspaper-media.example/upload/audio306.wav"),
				new ShadowMediaPlayer.MediaInfo(90000, 300));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.newspaper-media.example/upload/audio304.wav"),
				new ShadowMediaPlayer.MediaInfo(60000, 300));
		MainActivity main = mainOnTab("播报");
		View first = row(main, AUDIO1);
		first.findViewById(R.id.iv_yuyin).performClick();
		// Read right after the click, before the 300 ms preparation ends, so the row still shows
		// its loading text.
		assertEquals("加载中...", text(first, R.id.tv_time));
		Host.idle(2500);
		waitText(first, R.id.tv_time, "0:0[1-3]/1:30");

		first.findViewById(R.id.iv_yuyin).performClick(); // pause
		String paused = text(first, R.id.tv_time);
		Host.idle(3000);
		// A paused row must keep the same position text through 3000 ms of idle time.
		assertEquals(paused, text(first, R.id.tv_time));
		first.findViewById(R.id.iv_yuyin).performClick(); // resume
		Host.idle(3000);
		// Resuming adds about three seconds to the earlier 1–3 s, hence the 4–7 s window.
		waitText(first, R.id.tv_time, "0:0[4-7]/1:30");

		ListView list = (ListView) first.getParent();
		drag(list, 0, -150, 50); // scrolls the next audio row into view
		View second = row(main, "政策解读：不动产登记那些事");
		second.findViewById(R.id.iv_yuyin).performClick();
		Host.idle(2500);
		waitText(second, R.id.tv_time, "0:0[1-3]/1:00");
		drag(list, 0, 150, 50);
		Host.idle(1500);
		// Starting the second clip has reset the first row to zero, so only one audio row plays at
		// a time.
		assertEquals("0:00/0:00", text(row(main, AUDIO1), R.id.tv_time));

		Host.clickText(main.findViewById(R.id.indicator), "要闻"); // leaving posts "destroy"
		Host.idle(1500);
		drag(list, 0, -150, 50);
		// The list view is still the same object after the tab switch, so it is dragged again to
		// reach the second row and confirm its player was stopped as well.
		assertEquals("0:00/0:00", text(row(main, "政策解读：不动产登记那些事"), R.id.tv_time));
	}

	@Test
	public void videoRowCountsThePlayLikesSharesRefreshesAndPages() throws Exception {
		Host.newUser();
		MainActivity main = mainOnTab("播报");
		View video = row(main, VIDEO);
		// The play count shows 25 before the tap and 26 right after, with no wait in between.
		assertEquals("25次", text(video, R.id.tvLookNum));
		video.findViewById(R.id.iv_bofang).performClick();
		assertEquals("26次", text(row(main, VIDEO), R.id.tvLookNum));
		VideoViewBuffer player = Host.next(main, 10);
		VideoView vv = (VideoView) player.findViewById(R.id.videoView);
		assertEquals("http://www.newspaper-media.example/upload/video305.mp4", shadowOf(vv).getVideoURIString());
		// The play opens VideoViewBuffer, whose shadowed VideoView reports the clip URI and the
		// START state.
		assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());

		// ivShare is the like button in this row; its count goes to 4 and its background becomes
		// like_selected.
		row(main, VIDEO).findViewById(R.id.ivShare).performClick(); // like
		Host.waitFor("the like", () -> "点赞成功".equals(Host.toast()), 10);
		assertEquals("4", text(row(main, VIDEO), R.id.zannum));
		assertEquals(R.drawable.like_selected,
				shadowOf(row(main, VIDEO).findViewById(R.id.ivShare).getBackground()).getCreatedFromResId());

		row(main, VIDEO).findViewById(R.id.iv_share).performClick();
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新浪微博");
		assertEquals("分享成功", Host.toast());

		ListView list = (ListView) row(main, VIDEO).getParent();
		// The adapter object is compared by identity, because a finished refresh installs a new
		// adapter.
		Object before = list.getAdapter();
		drag((View) list.getParent(), 0, 400, 10); // pull to refresh: the counts now come from the server
		Host.waitFor("the refresh", () -> list.getAdapter() != before, 10);
		// After the refresh the values come from the server and match the ones the taps had set
		// locally.
		assertEquals("26次", text(row(main, VIDEO), R.id.tvLookNum));
		assertEquals("4", text(row(main, VIDEO), R.id.zannum));

		drag(list, 0, -400, 10); // the end of the list: the next page is empty
		Host.waitFor("the last page", () -> "没有更多数据".equals(Host.toast()), 10);
		// At least rather than exactly six, since getCount also counts any header or footer views
		// the list carries.
		assertTrue(list.getCount() >= 6);
	}

	/** The list a refresh replaced, and the list of a closed screen, leave the event bus. */
	@Test
	public void replacedAndClosedListsLeaveTheEventBus() throws Exception {
		// Same channel seeding as mainOnTab, but the activity is built through a controller so the
		// test can destroy it later.
		for (ChannelVo vo : RemoteImpl.getInstance().getALLChannels().getData()) {
			if ("1".equals(vo.getShowdefault()) || "2".equals(vo.getShowdefault())) {
				SinoApplication.channelList.add(vo);
			}
		}
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				new Intent(Host.app(), MainActivity.class)).setup();
		MainActivity main = screen.get();
		Host.clickText(main.findViewById(R.id.indicator), "播报");
		ListView list = (ListView) row(main, VIDEO).getParent();
		ListAdapter first = adapter(list);
		assertTrue(EventBus.getDefault().isRegistered(first));
		drag((View) list.getParent(), 0, 400, 10);
		Host.waitFor("the refresh", () -> adapter(list) != first, 10);
		assertFalse(EventBus.getDefault().isRegistered(first));
		ListAdapter second = adapter(list);
		assertTrue(EventBus.getDefault().isRegistered(second));
		screen.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(second));
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps the adapter a list with headers or footers hands out, because the wrapped
		// adapter is the object registered on EventBus.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** A next page or a refresh that fails (offline, or the forced-logout answer) ends its footer or spinner, and paging goes on. */
	@Test
	public void aFailedNextPageOrRefreshEndsItsLoadingAndPagingGoesOn() throws Exception {
		Host.newUser();
		MainActivity main = mainOnTab("播报");
		ListView list = (ListView) row(main, VIDEO).getParent();
		ViewGroup pull = (ViewGroup) list.getParent();
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The current network info is saved first so it can be put back once the offline case is
		// done.
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(list, 0, -400, 10); // the end of the list, offline
		Host.waitToast("加载失败");
		// A failed page load must remove its loading footer.
		assertEquals(0, list.getFooterViewsCount());

		shadowOf(cm).setActiveNetworkInfo(net);
		String token = SinoApplication.token;
		SinoApplication.token = "elsewhere"; // the server answers the forced-logout code
		// Clearing toasts makes the wait match a new failure message instead of the one already
		// shown.
		ShadowToast.reset();
		drag(list, 0, -400, 10);
		Host.waitToast("加载失败");
		assertEquals(0, list.getFooterViewsCount());
		SinoApplication.token = token;
		// With the token restored, paging still works after the two failures and reaches the empty
		// last page.
		drag(list, 0, -400, 10);
		Host.waitFor("the last page", () -> "没有更多数据".equals(Host.toast()), 10);

		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		// Going back to the top first lets the downward drag on the parent act as a pull to
		// refresh.
		list.setSelection(0);
		Host.idle(100);
		drag(pull, 0, 400, 10); // pull to refresh, offline
		Host.waitToast("加载失败");
		Host.idle(1000);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the spinner
	}
}
