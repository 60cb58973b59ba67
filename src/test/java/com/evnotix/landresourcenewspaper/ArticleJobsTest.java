/*
 * Drives the article, gallery, comment-list and comment-detail screens through Robolectric as a
 * user would. Each test starts an activity from an Intent that carries the extras the app's
 * callers pass. It polls Host.waitFor until the asynchronous loads show on screen, then taps views
 * and checks texts, started intents, toasts and dialogs. Guest-only checks, such as a tap that
 * starts LoginActivity, come before Host.newUser, because after that call the same taps go
 * through. The private helpers at the bottom hold the repeated steps: opening screens, waiting for
 * comments, finding a row by its text, publishing through the latest dialog and reading the
 * collection list.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.CommentDetailActivity;
import com.evnotix.landresourcenewspaper.activity.CommentsListActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.LoginActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.MeCollectionActivity;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.util.NetWorkUtil;
import com.evnotix.landresourcenewspaper.widget.ExtendedViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The article (NewsDetailsActivity), the gallery (ViewPagerExampleActivity), the comment
 * list and the comment detail, run through their own screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from Host's fresh state and not from what an
		// earlier test left behind.
		Host.fresh();
	}

	@Test
	public void articleShowsPageCommentsAndCount() throws Exception {
		// as NewsFragment opens a list row
		NewsDetailsActivity a = article("2227", null);
		// The URL and comment list are read only after loaded sees one of the two comment headers,
		// since both arrive asynchronously.
		loaded(a);
		String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://www.landnews.example/Home/Xinwen/index/xinwenid/2227", url);
		// Beyond the URL's shape, the text NetWorkUtil.GetDate returns for that URL must contain
		// the article's title.
		assertTrue(NetWorkUtil.GetDate(url).contains("全国国土资源工作会议在京召开"));
		assertTrue(Host.texts(a.findViewById(R.id.lv_mylistview)).contains("会议精神很重要，要认真学习落实。"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pl).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tv_sf).getVisibility());
		// The counter is the adapter's row count followed by 评; for example, 3 rows must show
		// "3评".
		assertEquals(rows(a, R.id.lv_mylistview) + "评", text(a, R.id.tvCommentNum));

		// server news (type "2") with no comments: its own page and the empty-state text
		NewsDetailsActivity s = article("5016", "2");
		loaded(s);
		url = shadowOf((WebView) s.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://www.landnews.example/Home/Server/servernewsh5/newid/5016", url);
		assertTrue(NetWorkUtil.GetDate(url).contains("中国矿业联合会举办矿业论坛"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.tv_sf).getVisibility());
		// With no comments, the sofa header replaces the comment header and the counter reads
		// zero.
		assertEquals("暂无评论，快来抢沙发", text(s, R.id.tv_sf));
		assertEquals("0评", text(s, R.id.tvCommentNum));
	}

	@Test
	public void commentOnArticle() throws Exception {
		NewsDetailsActivity a = article("2226", null);
		loaded(a);
		// As a guest, tapping the input starts LoginActivity instead of opening the write dialog.
		a.findViewById(R.id.editText).performClick();
		assertStarted(a, LoginActivity.class);

		Host.newUser();
		// After Host.newUser, the same tap opens the write dialog, which publish takes as the
		// latest dialog.
		a.findViewById(R.id.editText).performClick();
		// The nanoTime suffix makes the text unique, so the wait below can match only this run's
		// comment.
		final String text = "好文章" + System.nanoTime();
		publish(text);
		Host.waitToast("评论成功");
		final ListView lv = (ListView) a.findViewById(R.id.lv_mylistview);
		// The list reloads asynchronously after posting, so the new text is polled for rather than
		// read at once.
		Host.waitFor("the new comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(lv).contains(text);
			}
		}, 20);
		// The counter follows the list, which now includes the new row.
		assertEquals(rows(a, R.id.lv_mylistview) + "评", text(a, R.id.tvCommentNum));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pl).getVisibility());
	}

	@Test
	public void collectArticleAndTakeItBack() throws Exception {
		String title = "耕地保护补偿机制试点扩大";
		NewsDetailsActivity a = article("2225", null);
		loaded(a);
		CheckBox box = (CheckBox) a.findViewById(R.id.ivCollect);
		box.performClick();
		// A guest tap must not leave the box checked, even though CheckBox toggles on click.
		assertFalse(box.isChecked());
		assertStarted(a, LoginActivity.class);

		Host.newUser();
		box.performClick();
		Host.waitToast("收藏成功");
		// collected opens a new MeCollectionActivity, so this checks the list as loaded, not the
		// box.
		assertTrue(collected(title));

		// opened again, the box shows the server's state; taking it back and collecting again both reach it
		NewsDetailsActivity again = article("2225", null);
		loaded(again);
		box = (CheckBox) again.findViewById(R.id.ivCollect);
		assertTrue(box.isChecked());
		box.performClick();
		Host.waitToast("取消收藏成功");
		assertFalse(collected(title));
		box.performClick();
		Host.waitToast("收藏成功");
		assertTrue(collected(title));
	}

	@Test
	public void shareToEachPlatform() {
		// Built by hand because sharing also needs the img and title extras that article does not
		// set.
		Intent intent = new Intent(Host.app(), NewsDetailsActivity.class);
		intent.putExtra("xinwenid", "2227");
		intent.putExtra("img", "http://www.newsportal.example/upload/n2227.png");
		intent.putExtra("title", "全国国土资源工作会议在京召开");
		NewsDetailsActivity a = Host.start(intent);
		loaded(a);
		// Each of these three platforms must close the share dialog and raise no toast; the count
		// is checked on every pass, so no platform in the loop may add one.
		for (int id : new int[] { R.id.tvWechat, R.id.tvWechatMoments, R.id.tvTencentWeibo }) {
			Dialog d = share(a, id);
			assertFalse(d.isShowing());
			assertEquals(0, ShadowToast.shownToastCount());
		}
		// Only Sina Weibo gives feedback: after 500 ms of idling, exactly one toast has been
		// shown.
		share(a, R.id.tvSinaWeibo);
		Host.idle(500);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("分享成功", Host.toast());
	}

	@Test
	public void fontSizeStepsAreStoredAndApplied() {
		NewsDetailsActivity a = article("2224", null);
		loaded(a);
		WebSettings settings = ((WebView) a.findViewById(R.id.webView1)).getSettings();
		// nothing stored yet: the page keeps its default size
		assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
		a.findViewById(R.id.ivFontsize).performClick();
		Host.idle(100); // the dialog is laid out
		View slider = ShadowDialog.getLatestDialog().findViewById(R.id.rsv_small);
		// Ordered as the slider's five steps from left to right.
		WebSettings.TextSize[] sizes = { WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER,
				WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST };
		for (int i = 0; i < 5; i++) {
			// Taps the centre of step i: x = width·(2i+1)/10, so a 500-pixel slider is tapped at
			// 50, 150, 250, 350 and 450, each inside its own fifth.
			tap(slider, slider.getWidth() * (2 * i + 1) / 10f);
			assertEquals(sizes[i], settings.getTextSize());
		}
		// No slider tap here: the new page must already use LARGEST, so the last chosen step is
		// stored and applied on load.
		NewsDetailsActivity next = article("2222", null);
		assertEquals(WebSettings.TextSize.LARGEST, ((WebView) next.findViewById(R.id.webView1)).getSettings().getTextSize());
	}

	@Test
	public void galleryPagesAndComment() throws Exception {
		final ViewPagerExampleActivity g = gallery("2219");
		// The title joins the page index and the gallery name with non-breaking spaces, which are
		// turned into plain spaces to compare.
		assertEquals("1 / 3   图集：找矿突破战略行动现场", text(g, R.id.tvTitle).replace('\u00a0', ' '));
		assertEquals("钻探现场。", text(g, R.id.tvContent));
		((ExtendedViewPager) g.findViewById(R.id.view_pager)).setCurrentItem(2);
		assertEquals("3 / 3   图集：找矿突破战略行动现场", text(g, R.id.tvTitle).replace('\u00a0', ' '));
		assertEquals("技术人员分析地质资料。", text(g, R.id.tvContent));
		// Read before posting, so the count leaves out the comment added below.
		String count = text(g, R.id.tvCommentNum);

		Host.newUser();
		g.findViewById(R.id.editText).performClick();
		final String text = "图片好" + System.nanoTime();
		publish(text);
		Host.waitToast("评论成功");
		g.findViewById(R.id.tvCommentNum).performClick();
		final CommentsListActivity list = Host.next(g, 5);
		Host.waitFor("the gallery comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(list.findViewById(R.id.listview)).contains(text);
			}
		}, 20);
		assertEquals("图集：找矿突破战略行动现场", text(list, R.id.tv_title));
		// The list holds one row more than the count read before posting, namely the new comment.
		assertEquals(count, (rows(list, R.id.listview) - 1) + "评");
	}

	@Test
	public void galleryCollectFollowsWhatItSends() throws Exception {
		String title = "图说：春耕时节的高标准农田";
		ViewPagerExampleActivity g = gallery("2223");
		CheckBox box = (CheckBox) g.findViewById(R.id.ivCollect);
		box.performClick();
		assertStarted(g, LoginActivity.class);
		assertFalse(box.isChecked());

		Host.newUser();
		box.performClick(); // sends qxshoucang=2 without zhengshang: collect
		Host.waitToast("收藏成功");
		assertTrue(collected(title));
		// A newly opened gallery for the same id must show the collected state.
		box = (CheckBox) gallery("2223").findViewById(R.id.ivCollect);
		assertTrue(box.isChecked());
		box.performClick();
		Host.waitToast("取消收藏成功");
		assertFalse(collected(title));
		box.performClick();
		Host.waitToast("收藏成功");
		assertTrue(collected(title));
	}

	@Test
	public void commentListLikesPostsAndOpens() throws Exception {
		Host.newUser();
		NewsDetailsActivity a = article("2227", null);
		loaded(a);
		a.findViewById(R.id.tvCommentNum).performClick();
		final CommentsListActivity c = Host.next(a, 5);
		final ListView lv = (ListView) c.findViewById(R.id.listview);
		Host.waitFor("the comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getChildCount() > 0;
			}
		}, 20);
		assertEquals("全国国土资源工作会议在京召开", text(c, R.id.tv_title));
		// row scrolls the list until a child view shows the text, as a user would.
		View row = row(lv, "耕地保护人人有责。");
		TextView zan = (TextView) row.findViewById(R.id.tvZanNum);
		int likes = Integer.parseInt(zan.getText().toString());
		zan.performClick();
		Host.waitToast("点赞成功");
		// The row is found again, because the list may bind its views anew after the like.
		assertEquals(String.valueOf(likes + 1), ((TextView) row(lv, "耕地保护人人有责。").findViewById(R.id.tvZanNum)).getText().toString());
		// A second like on the same comment must raise no toast; the count stays at the one from
		// the first like.
		row(lv, "耕地保护人人有责。").findViewById(R.id.tvZanNum).performClick();
		Host.idle(500);
		assertEquals(1, ShadowToast.shownToastCount());

		c.findViewById(R.id.editText).performClick();
		final String text = "说得好" + System.nanoTime();
		publish(text);
		Host.waitToast("评论成功");
		Host.waitFor("the new comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(lv).contains(text);
			}
		}, 20);

		// Looked up again after the list reloaded with the new comment.
		View second = row(lv, "耕地保护人人有责。");
		lv.performItemClick(second, lv.getPositionForView(second), 0);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen receives that comment's id as a string extra.
		assertEquals("2", next.getStringExtra("id"));
	}

	/** A row that showed the liked comment, bound again to a comment not liked, shows it not liked: comment list and article. */
	@Test
	public void aRecycledRowShowsTheLikeOfItsOwnComment() throws Exception {
		Host.newUser();
		NewsDetailsActivity a = article("2227", null);
		loaded(a);
		a.findViewById(R.id.tvCommentNum).performClick();
		final CommentsListActivity c = Host.next(a, 5);
		final ListView lv = (ListView) c.findViewById(R.id.listview);
		// The same polling as the anonymous Callables elsewhere, written as a lambda.
		Host.waitFor("the comments", () -> lv.getChildCount() > 0, 20);
		row(lv, "耕地保护人人有责。").findViewById(R.id.tvZanNum).performClick();
		Host.waitToast("点赞成功");
		recycled(lv, R.id.tvZanNum, "耕地保护人人有责。");

		NewsDetailsActivity again = article("2227", null);
		loaded(again);
		// The article's own comment list uses tv_zan for the like icon, not tvZanNum.
		recycled((ListView) again.findViewById(R.id.lv_mylistview), R.id.tv_zan, "耕地保护人人有责。");
	}

	@Test
	public void commentDetailLikesOnceAndReplies() throws Exception {
		Host.newUser();
		Intent intent = new Intent(Host.app(), CommentDetailActivity.class);
		intent.putExtra("id", "1");
		final CommentDetailActivity d = Host.start(intent);
		Host.waitFor("the comment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(d, R.id.tvContent).length() > 0;
			}
		}, 20);
		assertEquals("会议精神很重要，要认真学习落实。", text(d, R.id.tvContent));
		assertEquals("国土小编", text(d, R.id.tvName));
		assertEquals("全国国土资源工作会议在京召开", text(d, R.id.tvNewsTitle));
		assertTrue(Host.texts(d.findViewById(R.id.listview)).contains("同意，要抓好落实。"));
		// Both counts are read before acting, so each change can be checked against them.
		int likes = Integer.parseInt(text(d, R.id.tvZanNum));
		int replies = Integer.parseInt(text(d, R.id.tvPinNum));

		d.findViewById(R.id.tvZanNum).performClick();
		Host.waitToast("点赞成功");
		assertEquals(String.valueOf(likes + 1), text(d, R.id.tvZanNum));
		d.findViewById(R.id.tvZanNum).performClick();
		Host.idle(500);
		// A second like on the same comment raises no toast, so the count stays at one.
		assertEquals(1, ShadowToast.shownToastCount());

		d.findViewById(R.id.editText).performClick();
		final String text = "回复" + System.nanoTime();
		publish(text);
		Host.waitToast("回复成功");
		final ListView lv = (ListView) d.findViewById(R.id.listview);
		Host.waitFor("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				lv.setSelection(lv.getCount() - 1); // scrolled down to the newest reply
				return Host.texts(lv).contains(text);
			}
		}, 20);
		// A reply raises the reply count by one and leaves the like count at its value after the
		// single like.
		assertEquals(String.valueOf(replies + 1), text(d, R.id.tvPinNum));
		assertEquals(String.valueOf(likes + 1), text(d, R.id.tvZanNum));
	}

	// ---- helpers ----

	/** Opens the article as the app's callers do: the id, and type "2" for server news. */
	private static NewsDetailsActivity article(String id, String type) {
		Intent intent = new Intent(Host.app(), NewsDetailsActivity.class);
		intent.putExtra("xinwenid", id);
		// Ordinary articles carry no type extra at all, rather than a null one.
		if (type != null) {
			intent.putExtra("type", type);
		}
		return Host.start(intent);
	}

	/** Opens the gallery as NewsFragment does and waits for its pictures. */
	private static ViewPagerExampleActivity gallery(String id) {
		Intent intent = new Intent(Host.app(), ViewPagerExampleActivity.class);
		intent.putExtra(ViewPagerExampleActivity.NEWID, id);
		final ViewPagerExampleActivity g = Host.start(intent);
		Host.waitFor("the gallery", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-empty title means the gallery data has arrived and the first page is
				// bound.
				return text(g, R.id.tvTitle).length() > 0;
			}
		}, 20);
		return g;
	}

	/** Waits until the article's comments have loaded (one of the two headers shows). */
	private static void loaded(final Activity a) {
		Host.waitFor("the comments", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// isShown needs the view and all its ancestors to be visible, so it only becomes
				// true once loading has set one header visible.
				return a.findViewById(R.id.tv_pl).isShown() || a.findViewById(R.id.tv_sf).isShown();
			}
		}, 20);
	}

	private static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	private static int rows(Activity a, int id) {
		// Counts adapter items, including rows off screen, which getChildCount would miss.
		return ((ListView) a.findViewById(id)).getAdapter().getCount();
	}

	/** The shown row with the text, scrolling down to it as a user does. */
	private static View row(ListView lv, String content) {
		// Each pass checks only the current child views, then selects the next position and idles
		// 50 ms so layout catches up; getCount passes bound the scrolling.
		for (int p = 0; p < lv.getCount(); p++) {
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (Host.find(lv.getChildAt(i), content) != null) {
					return lv.getChildAt(i);
				}
			}
			lv.setSelection(p + 1);
			Host.idle(50);
		}
		throw new AssertionError("no row " + content + " in " + Host.texts(lv));
	}

	/** Binds the liked comment's row to each other comment, as the list does while it scrolls. */
	private static void recycled(ListView lv, int zan, String liked) {
		// The first loop builds a new view for the liked comment, which must show like_selected;
		// the second loop binds that same view to every other comment, and each must show
		// like_normal.
		Adapter adapter = lv.getAdapter();
		View view = null;
		for (int p = 0; p < adapter.getCount() && view == null; p++) {
			// The instanceof check skips adapter items that are not comments, such as other row
			// types.
			if (adapter.getItem(p) instanceof PllistBean.Pllist.Pllis && liked.equals(((PllistBean.Pllist.Pllis) adapter.getItem(p)).content)) {
				view = adapter.getView(p, null, lv);
			}
		}
		assertEquals(R.drawable.like_selected, icon(view, zan));
		int others = 0;
		for (int p = 0; p < adapter.getCount(); p++) {
			if (adapter.getItem(p) instanceof PllistBean.Pllist.Pllis && !liked.equals(((PllistBean.Pllist.Pllis) adapter.getItem(p)).content)) {
				adapter.getView(p, view, lv);
				assertEquals(R.drawable.like_normal, icon(view, zan));
				others++;
			}
		}
		// Fails if no other comment was bound, which would make the checks above empty.
		assertTrue(others > 0);
	}

	private static int icon(View row, int zan) {
		// Index 0 of getCompoundDrawables is the left drawable; the shadow reports the resource it
		// was made from.
		return shadowOf(((TextView) row.findViewById(zan)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static void assertStarted(Activity from, Class<?> c) {
		// getNextStartedActivity takes the next started intent off the queue, so each call checks
		// one start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(c.getName(), next.getComponent().getClassName());
	}

	/** Writes the text in the open WriteCommentDialog and taps 发表. */
	private static void publish(String text) {
		// Assumes the write dialog is the most recent dialog, which holds right after the tap that
		// opens it.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etWcContent)).setText(text);
		d.findViewById(R.id.tvWcPublish).performClick();
	}

	private static Dialog share(Activity a, int platform) {
		a.findViewById(R.id.ivShare).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(platform).performClick();
		return d;
	}

	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t; the up comes 50 ms later at the same x, halfway up
		// the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
	}

	/** Whether 我的收藏 (opened as MeFragment opens it) lists the title. */
	private static boolean collected(String title) {
		// A new MeCollectionActivity on each call reloads the list, so repeated calls see changes.
		final MeCollectionActivity m = Host.start(new Intent(Host.app(), MeCollectionActivity.class));
		final ListView lv = (ListView) m.findViewById(R.id.mesc_lv);
		Host.waitFor("my collections", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lv.getAdapter() != null;
			}
		}, 20);
		// The adapter being set is not enough for the rows to be laid out, hence the extra 100 ms.
		Host.idle(100);
		return Host.texts(lv).contains(title);
	}
}
