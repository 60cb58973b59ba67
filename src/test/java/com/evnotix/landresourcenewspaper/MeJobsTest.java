/*
 * Drives the 我 tab of MainActivity and the activities it opens, under Robolectric, against the
 * server that RemoteImpl calls. Each test starts from the logged-out session that setUp restores,
 * and usually creates and logs in a new user through Host. It seeds server data with direct
 * IRemote calls, then taps views, delivers activity results by hand and polls the main looper
 * until the screen or the server shows the expected state. The small helpers wrap id lookups, taps
 * that idle the looper, taps on the latest dialog, and list waits that lay rows out so they can be
 * clicked. Tests share only SinoApplication's static session, which setUp resets, and each makes
 * its own server account.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotix.landresourcenewspaper.activity.CommentDetailActivity;
import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.activity.NewsDetailsActivity;
import com.evnotix.landresourcenewspaper.activity.ViewPagerExampleActivity;
import com.evnotix.landresourcenewspaper.activity.meactivity.*;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.dao.api.IRemote;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The 我 tab and the screens it opens: profile, my lists, settings, membership, 舆情. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	/**
	 * Used to seed and check server data without going through the screens. The tests call it
	 * after Host.newUser and then expect the screens to show what it created for that user.
	 */
	private final IRemote remote = RemoteImpl.getInstance();

	@Before
	public void setUp() {
		// Clears the static session so that a login or channel list left by an earlier test cannot
		// reach this one.
		Host.fresh();
	}

	private static String text(View root, int id) {
		// The cast fails if the id is not a TextView, and a missing id gives a
		// NullPointerException; either one fails the test.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View root, int id) {
		// Only handlers already posted to the main looper run before returning. Work on background
		// threads is not waited for here, so callers that need server results poll afterwards.
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dialogTap(String text) {
		// Always acts on the most recently shown dialog, so it must come right after the tap that
		// opens that dialog.
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Waits for a dialog that shows the text, and taps it. */
	private static void waitDialog(final String text) {
		// The lambda looks up the latest dialog again on every poll, so a dialog that appears
		// after the wait starts is still found.
		Host.waitFor(text, () -> Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 20);
		dialogTap(text);
	}

	private static void waitText(final View root, final int id, final String text) {
		// Compares with equals, so the text must match exactly. The wait fails after 20 seconds.
		Host.waitFor(text, () -> text.equals(text(root, id)), 20);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static <T extends Activity> T open(Class<T> c) {
		// Passes an explicit intent with no extras. Host.start creates, starts and resumes the
		// activity.
		return Host.start(new Intent(Host.app(), c));
	}

	/** The list once it shows n rows, laid out so its row views can be tapped. */
	private static ListView rows(Activity a, int id, final int n) {
		final ListView lv = (ListView) a.findViewById(id);
		// Waits for a count of exactly n. A list that overshoots times out just as one that never
		// loads.
		Host.waitFor(n + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == n, 20);
		// Lays the rows out so that getChildAt(i) returns a real row view for the later clicks and
		// checks.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static Intent clickRow(Activity a, ListView lv, int i) {
		// Passes position i as both the position and the id. The returned intent is removed from
		// the shadow's queue, so each started activity can be read only once; null means the click
		// started nothing.
		lv.performItemClick(lv.getChildAt(i), i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	private static View meTab(MainActivity main) {
		main.findViewById(R.id.rbMe).performClick();
		Host.idle(100);
		// The tab's fragment is looked up under the tag "3". The 100 ms idle lets the fragment
		// transaction and the first layout run before its view is read.
		return main.getSupportFragmentManager().findFragmentByTag("3").getView();
	}

	@Test
	public void meTabLoggedOutAsksToLogInLoggedInShowsServerCountsAndOpensEachEntry() throws Exception {
		MainActivity main = open(MainActivity.class);
		View me = meTab(main);
		assertEquals("登录│注册", text(me, R.id.tvLogin));
		// While logged out, the collection entry starts LoginActivity instead of the list.
		tap(me, R.id.ll_mecollection);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Host.newUser sets the session, but the tab reloads only when the "login" event is
		// posted. The collection is added first, so that reload counts one collection and zero
		// comments.
		String phone = Host.newUser();
		remote.collection("2227", null, null);
		EventBus.getDefault().post(new EvenBusBean("login"));
		waitText(me, R.id.tvLogin, phone);
		assertEquals("1", text(me, R.id.tv_shoucang));
		assertEquals("0", text(me, R.id.tv_pinglun));
		// A comment added after the load is not counted until a pull refresh fetches the counts
		// again.
		remote.addnewscomment("2227", "好文章", null);
		Host.pull(me.findViewById(R.id.swipeRefreshLayout));
		waitText(me, R.id.tv_pinglun, "1");

		// ids and screens pair up by index: tapping ids[i] must start screens[i]. Both arrays must
		// keep the same length and order.
		int[] ids = { R.id.me_icon, R.id.ll_mecollection, R.id.ll_mepinglun, R.id.ll_medingyue, R.id.ll_metiwen,
				R.id.ll_yuqing, R.id.ll_mehuiyuan, R.id.ll_shezhi, R.id.ll_wytg };
		Class<?>[] screens = { InformationActivity.class, MeCollectionActivity.class, MepinglunActivity.class,
				MedingyueActivity.class, MetiwenActivity.class, YuQingActivity.class, HuiyuanActivity.class,
				MeShezhiActivity.class, WbWebviewActivity.class };
		// Ends up holding the intent from the last entry, 投稿, which is then started for real to
		// check its title and URL.
		Intent started = null;
		for (int i = 0; i < ids.length; i++) {
			tap(me, ids[i]);
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		WbWebviewActivity wytg = Host.start(started);
		assertEquals("我要投稿", text(root(wytg), R.id.title_text));
		assertTrue(shadowOf((WebView) wytg.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/Home/Index/tougao"));
	}

	/** The 我 tab's view made again (detached, attached) still follows a login; a pull that fails offline stops its spinner. */
	@Test
	public void meTabViewMadeAgainStillFollowsALoginAndAFailedPullStops() throws Exception {
		MainActivity main = open(MainActivity.class);
		meTab(main);
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment me = fm.findFragmentByTag("3");
		// Detaching and then attaching the fragment destroys its view and builds a new one, while
		// the fragment object stays the same. me.getView() is read again afterwards, because the
		// old view is gone.
		fm.beginTransaction().detach(me).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(me).commit();
		fm.executePendingTransactions();
		assertEquals("登录│注册", text(me.getView(), R.id.tvLogin));
		String phone = Host.newUser();
		EventBus.getDefault().post(new EvenBusBean("login"));
		waitText(me.getView(), R.id.tvLogin, phone);

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network info, the app sees itself offline. The saved info is put back
		// before the spinner is checked.
		shadowOf(cm).setActiveNetworkInfo(null);
		ViewGroup pull = (ViewGroup) me.getView().findViewById(R.id.swipeRefreshLayout);
		Host.pull(pull);
		// Gives the failed refresh a second to stop its spinner.
		Host.idle(1000);
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the spinner
	}

	@Test
	public void profilePhotoFromAlbumOrCameraIsCroppedUploadedAndShownNameAndSexAreSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
		// The user logs in before MainActivity opens, so the tab shows the phone without a login
		// event being posted.
		String phone = Host.newUser();
		MainActivity main = open(MainActivity.class);
		View me = meTab(main);
		waitText(me, R.id.tvLogin, phone);
		tap(me, R.id.me_icon);
		// Waits up to 5 seconds for the activity that the tap starts, then starts it.
		InformationActivity info = Host.next(main, 5);
		View v = root(info);
		// A new user's name defaults to the phone number, and the sex to 保密.
		waitText(v, R.id.tv_name, phone);
		assertEquals("保密", text(v, R.id.tv_sex));

		// album: the picked image goes to the crop
		tap(v, R.id.ll_icon);
		dialogTap("从手机相册选取");
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.fromFile(new File(info.getCacheDir(), "picked.jpg"));
		// Feeds the picked Uri to onActivityResult as the gallery would. The next intent, the
		// crop, must carry that same Uri as its data.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(info).getNextStartedActivity().getData());

		// camera cancelled: no photo, nothing to crop
		tap(v, R.id.ll_icon);
		dialogTap("拍照");
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(info).getNextStartedActivity());

		// camera: the photo file goes to the crop, the cropped bitmap is uploaded
		tap(v, R.id.ll_icon);
		dialogTap("拍照");
		Intent shot = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// A camera result carries no data: the photo is written to the EXTRA_OUTPUT Uri, so the
		// crop must be given that Uri, as the next assertion checks.
		shadowOf(info).receiveResult(shot, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		// The crop returns its bitmap in the "data" extra, and that same instance must end up as
		// the drawable of me_icon.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.me_icon)).getDrawable()).getBitmap());
		Host.waitToast("头像修改成功");
		// The upload must have left a non-empty image path on the server. The 我 tab must then load
		// that image into ImageLoader's memory cache, looked up by the upload prefix plus that
		// path.
		final String img = remote.index().data.img;
		assertNotEquals("", img);
		Host.waitFor("the new avatar on 我", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
				"http://www.newsportal.example/upload/" + img, ImageLoader.getInstance().getMemoryCache()).isEmpty(), 20);

		tap(v, R.id.ll_name);
		Intent nameIntent = shadowOf(info).getNextStartedActivity();
		// NameActivity receives the current name in the "name" extra.
		assertEquals(phone, nameIntent.getStringExtra("name"));
		NameActivity name = Host.start(nameIntent);
		((EditText) name.findViewById(R.id.et_name)).setText("老李");
		tap(root(name), R.id.title_tv_right);
		Host.waitFor("name saved", name::isFinishing, 20);
		// Hands NameActivity's result code and intent back to InformationActivity by hand, as the
		// system would when the finished activity returns.
		shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("老李", text(v, R.id.tv_name));
		// The 我 tab shows the new name as well, without being reopened.
		waitText(me, R.id.tvLogin, "老李");

		tap(v, R.id.ll_sex);
		dialogTap("女");
		// the name change toasted 修改成功 too: wait for the server to have the new sex
		Host.waitFor("sex saved", () -> "2".equals(remote.index().data.sex), 20);
		// The label and the toast are checked in one poll, because the toast can appear only after
		// the server call returns.
		Host.waitFor("the toast", () -> "女".equals(text(v, R.id.tv_sex)) && "修改成功".equals(Host.toast()), 20);
	}

	@Test
	public void myCollectionsOpenTheirItemAndEditDeletesSelectedThenAll() throws Exception {
		Host.newUser();
		remote.collection("2227", null, null); // article
		remote.collection("2223", "2", null); // gallery, as ViewPagerExampleActivity adds it
		remote.collection("5001", null, "2"); // server news
		MeCollectionActivity a = open(MeCollectionActivity.class);
		// Three rows appear in the reverse of the order they were added: the server news first,
		// then the gallery, then the article.
		ListView lv = rows(a, R.id.mesc_lv, 3);
		// The article row shows the title that pllist returns for the same id.
		assertTrue(Host.texts(lv).contains(remote.pllist("2227", null).data.title));

		// Each kind of collection routes differently. Server news goes to NewsDetailsActivity with
		// its id and type "2", the gallery to ViewPagerExampleActivity with "newID", and the
		// article with no type.
		Intent server = clickRow(a, lv, 0);
		assertEquals(NewsDetailsActivity.class.getName(), server.getComponent().getClassName());
		assertEquals(Arrays.asList("5001", "2"), Arrays.asList(server.getStringExtra("xinwenid"), server.getStringExtra("type")));
		Intent gallery = clickRow(a, lv, 1);
		assertEquals(ViewPagerExampleActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("2223", gallery.getStringExtra("newID"));
		Intent article = clickRow(a, lv, 2);
		assertEquals("2227", article.getStringExtra("xinwenid"));
		assertNull(article.getStringExtra("type"));

		tap(root(a), R.id.title_tv_right);
		// Edit mode turns the right-hand title into 取消.
		assertEquals("取消", text(root(a), R.id.title_tv_right));
		((CheckBox) lv.getChildAt(1).findViewById(R.id.me_check)).performClick();
		tap(root(a), R.id.tv_shanchu);
		// Deleting the checked gallery row reloads the list to two rows, and the server also holds
		// two.
		lv = rows(a, R.id.mesc_lv, 2);
		assertEquals(2, remote.shoucang().data.size());
		// Select-all deletes everything that is left. The empty list then shows the ll_xs
		// placeholder, and the server holds none.
		tap(root(a), R.id.meqx_check);
		tap(root(a), R.id.tv_shanchu);
		rows(a, R.id.mesc_lv, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_xs).getVisibility());
		assertTrue(remote.shoucang().data.isEmpty());
	}

	@Test
	public void myCommentsOpenTheCommentAndSelectAllDeletesThem() throws Exception {
		Host.newUser();
		remote.addnewscomment("2227", "第一条评论", null);
		remote.addnewscomment("2226", "第二条评论", null);
		// Read before the screen opens. The list's first row must open this comment, so both the
		// server and the screen put the newest comment first.
		String newest = remote.pinglun().data.get(0).id;
		MepinglunActivity a = open(MepinglunActivity.class);
		ListView lv = rows(a, R.id.mesc_lv, 2);
		assertTrue(Host.texts(lv).containsAll(Arrays.asList("第一条评论", "第二条评论")));
		Intent detail = clickRow(a, lv, 0);
		assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the comment's own id in the "id" extra, not the article id.
		assertEquals(newest, detail.getStringExtra("id"));

		tap(root(a), R.id.title_tv_right);
		tap(root(a), R.id.meqx_check);
		tap(root(a), R.id.tv_shanchu);
		// The list reloads to zero rows only after the server confirms the delete with 删除成功.
		Host.waitToast("删除成功");
		rows(a, R.id.mesc_lv, 0);
		assertTrue(remote.pinglun().data.isEmpty());
	}

	/** Edit and select-all do nothing to a list that never loaded (offline). */
	private static void editWithoutList(Class<? extends Activity> c) {
		Activity a = open(c);
		// Gives the offline load a second to fail, so the list has no adapter when edit and
		// select-all are tapped.
		Host.idle(1000);
		tap(root(a), R.id.title_tv_right);
		tap(root(a), R.id.meqx_check);
		// Reaching this line shows that neither tap threw, and the title still switched to 取消.
		assertEquals("取消", text(root(a), R.id.title_tv_right));
	}

	/**
	 * Deletes the first of n rows, then checks a row of the reloaded list and selects all; one of
	 * them is deleted elsewhere first, so the second delete fails.
	 */
	private static void deleteTwice(Activity a, int n, Callable<?> elsewhere) throws Exception {
		// With n = 3, the first delete leaves 2 rows. The callback then removes one of those on
		// the server, so the second delete, of both rows, fails. Afterwards the list must reload
		// to 0 rows.
		ListView lv = rows(a, R.id.mesc_lv, n);
		tap(root(a), R.id.title_tv_right);
		((CheckBox) lv.getChildAt(0).findViewById(R.id.me_check)).performClick();
		tap(root(a), R.id.tv_shanchu);
		Host.waitToast("删除成功");
		lv = rows(a, R.id.mesc_lv, n - 1);
		// the reloaded list starts with nothing selected: one row checked, then select-all takes every row
		((CheckBox) lv.getChildAt(0).findViewById(R.id.me_check)).performClick();
		tap(root(a), R.id.meqx_check);
		// Runs after the rows are selected and before the delete is sent, so the app's selection
		// still holds an item the server no longer has.
		elsewhere.call();
		tap(root(a), R.id.tv_shanchu);
		Host.waitToast("删除失败");
		// Even after the failure, the list reloads to what the server now holds, which callers
		// check is empty.
		rows(a, R.id.mesc_lv, 0);
	}

	@Test
	public void myCommentsAndCollectionsEditSafelyReloadWithNoneSelectedAndReportAFailedDelete() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline from the start, so neither list ever loads before the edit taps.
		shadowOf(cm).setActiveNetworkInfo(null);
		editWithoutList(MepinglunActivity.class);
		editWithoutList(MeCollectionActivity.class);
		shadowOf(cm).setActiveNetworkInfo(online);

		Host.newUser();
		// Each of the three articles gets one comment and one collection, so both lists start with
		// three rows.
		for (String id : new String[] { "2227", "2226", "2225" }) {
			remote.addnewscomment(id, "评论" + id, null);
			remote.collection(id, null, null);
		}
		// The callback deletes whatever the server lists first among the remaining comments.
		deleteTwice(open(MepinglunActivity.class), 3, () -> remote.delpinglun(remote.pinglun().data.get(0).id));
		assertTrue(remote.pinglun().data.isEmpty());
		deleteTwice(open(MeCollectionActivity.class), 3, () -> remote.delshoucang(remote.shoucang().data.get(0).id));
		assertTrue(remote.shoucang().data.isEmpty());
	}

	@Test
	public void mySubscriptionsAndQuestionsOpenTheirItem() throws Exception {
		Host.newUser();
		remote.subscribe("12");
		remote.launchPolitics("耕地占用问题", "河北省", "土地", "咨询", "请问耕地占用如何审批？", "张三", "13900000000", null);
		MedingyueActivity d = open(MedingyueActivity.class);
		// The one subscription, account "12", shows as a single row under the name the server
		// gives it.
		ListView lv = rows(d, R.id.medy_lv, 1);
		assertTrue(Host.texts(lv).contains("中国地质调查局"));
		Intent account = clickRow(d, lv, 0);
		assertEquals(ZwxqActivity.class.getName(), account.getComponent().getClassName());
		// The account screen receives the subscribed id in the "serverid" extra.
		assertEquals("12", account.getStringExtra("serverid"));

		MetiwenActivity t = open(MetiwenActivity.class);
		lv = rows(t, R.id.metw_lv, 1);
		// The question row shows the region, the title, and the two category values joined by a
		// dot.
		assertTrue(Host.texts(lv).containsAll(Arrays.asList("河北省", "耕地占用问题", "土地.咨询")));
		// not answered yet: only the first step (submitted) is lit
		int lit = t.getResources().getColor(R.color.lanse), dim = t.getResources().getColor(R.color.zwdt_tvbottom);
		assertEquals(lit, ((TextView) lv.getChildAt(0).findViewById(R.id.tv_dijiao)).getCurrentTextColor());
		assertEquals(dim, ((TextView) lv.getChildAt(0).findViewById(R.id.tv_yhf)).getCurrentTextColor());
		Intent question = clickRow(t, lv, 0);
		assertEquals(AskPoliticsInfoActivity.class.getName(), question.getComponent().getClassName());
		// The question screen receives the server's question id in the "POID" extra.
		assertEquals(remote.tiwenlist().data.get(0).id, question.getStringExtra("POID"));
	}

	@Test
	public void settingsClearsTheCacheChecksForUpdatesAndOpensAboutAndChangePassword() throws Exception {
		// A 4096-byte file in the cache directory makes sure the shown size is not 0K before
		// clearing.
		Files.write(new File(Host.app().getCacheDir(), "cached.bin").toPath(), new byte[4096]);
		MeShezhiActivity s = open(MeShezhiActivity.class);
		View v = root(s);
		assertNotEquals("0K", text(v, R.id.tv_huancun));
		assertEquals("1.0", text(v, R.id.tv_banben));
		tap(v, R.id.ll_clear);
		// The size is reset only after the confirmation dialog is accepted.
		dialogTap("确定");
		assertEquals("0K", text(v, R.id.tv_huancun));

		tap(v, R.id.ll_update);
		Host.waitToast("已是最新版本");
		tap(v, R.id.ll_changepwd);
		// Changing the password reuses ForgetPasswordActivity.
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		tap(v, R.id.ll_gywm);
		WbWebviewActivity about = Host.next(s, 5);
		assertEquals("关于我们", text(root(about), R.id.title_text));
		// The about screen is the shared web view screen, loaded with the about path.
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/Home/Index/about"));
	}

	@Test
	public void membershipOrderOffersAlipayAndWechatBothUnpaidAndTheUserStaysUnpaid() throws Exception {
		Host.newUser();
		final HuiyuanActivity h = open(HuiyuanActivity.class);
		View v = root(h);
		// ll_leixing becomes enabled only once the product list has arrived, so the taps before
		// that would find no choices.
		Host.waitFor("the products", () -> h.findViewById(R.id.ll_leixing).isEnabled(), 20);
		assertEquals("未开通", text(v, R.id.tv_bktime));
		tap(v, R.id.ll_leixing);
		dialogTap("刊物会员");
		tap(v, R.id.ll_time);
		dialogTap("12个月");
		// 刊物会员 for 12个月 shows ¥ 70.
		assertEquals("¥ 70", text(v, R.id.tv_price));
		// another kind: the duration must be chosen again
		tap(v, R.id.ll_leixing);
		dialogTap("报刊会员");
		// Submitting with no duration toasts 请选择商品信息 and starts nothing.
		tap(v, R.id.hy_tj);
		assertEquals("请选择商品信息", Host.toast());
		assertNull(shadowOf(h).getNextStartedActivity());
		tap(v, R.id.ll_time);
		dialogTap("3个月");
		// 报刊会员 for 3个月 shows ¥ 30.
		assertEquals("¥ 30", text(v, R.id.tv_price));
		tap(v, R.id.hy_tj);

		HyZhifuActivity z = Host.next(h, 5);
		v = root(z);
		// The payment screen shows the kind, duration and price chosen on the previous screen.
		assertEquals(Arrays.asList("报刊会员", "3个月", "¥ 30"),
				Arrays.asList(text(v, R.id.tv_cpname), text(v, R.id.tv_time), text(v, R.id.tv_price)));
		tap(v, R.id.tv_yes);
		// Choosing yes shows the invoice form. Its four fields are then filled so that the payment
		// can proceed.
		assertEquals(View.VISIBLE, z.findViewById(R.id.ll_fapiao).getVisibility());
		int[] fields = { R.id.et_title, R.id.et_address, R.id.et_mobile, R.id.et_name };
		for (int id : fields)
			((EditText) z.findViewById(id)).setText("某某单位");
		tap(v, R.id.hy_zf);
		waitDialog("支付宝支付");
		// The 支付宝 path ends with 支付未完成, because no payment completes in this test.
		Host.waitToast("支付未完成");

		tap(v, R.id.tv_no);
		// Choosing no hides the invoice form again before the WeChat attempt.
		assertEquals(View.GONE, z.findViewById(R.id.ll_fapiao).getVisibility());
		tap(v, R.id.hy_zf);
		waitDialog("微信支付");
		// With no WeChat client, the app toasts a request to install or log in to WeChat.
		Host.waitToast("请安装微信客户端或登录微信账号");
		// After both attempts, the server still has the product unbought and the press unpaid.
		assertEquals("未开通", remote.getShopList().data.userShop.get(0).exprice);
		assertEquals("false", remote.getPressList().data.isbuy);
	}

	@Test
	public void yuqingPagesThroughItsImages() {
		YuQingActivity y = open(YuQingActivity.class);
		// The page label reads "current / total", starting at 1 of 3.
		waitText(root(y), R.id.tv_page, "1 / 3");
		((ViewPager) y.findViewById(R.id.vp_yuqing)).setCurrentItem(2);
		// Moving the pager to index 2 must update the label to the third page.
		waitText(root(y), R.id.tv_page, "3 / 3");
	}

	@Test
	public void screensStartedByIntentShowTheirTitles() {
		// Each screen is started straight from an intent, and its title bar shows its own title.
		assertEquals("我要投稿", text(root(open(WytgActivity.class)), R.id.title_text));
		assertEquals("修改密码", text(root(open(ChangePwdActivity.class)), R.id.title_text));
		assertEquals("忘记密码", text(root(open(ResetPasswordActivity.class)), R.id.title_text));
	}
}
