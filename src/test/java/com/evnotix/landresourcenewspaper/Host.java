package com.evnotix.landresourcenewspaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.beans.LoginBean;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as its host does: starts activities from intents, lets the main looper and the
 * app's background tasks run, and records each screen (visible text, PNG under target/screens/).
 */
public final class Host {

	private Host() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity that the manifest names. */
	public static Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets time pass (main looper clock and real time for background work). */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles until the condition holds, or fails after the time limit (real seconds). */
	public static void waitFor(String what, Callable<Boolean> condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				Thread.sleep(20);
				idle(50);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity to start another one, and starts it. */
	public static <T extends Activity> T next(final Activity from, int seconds) {
		final Intent[] found = new Intent[1];
		waitFor("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				found[0] = shadowOf(from).getNextStartedActivity();
				return found[0] != null;
			}
		}, seconds);
		return start(found[0]);
	}

	/** Puts the app's session back as a fresh process has it: logged out, no channels. */
	public static void fresh() {
		SinoApplication.userId = "no";
		SinoApplication.token = null;
		SinoApplication.bk = "false";
		SinoApplication.kw = null;
		SinoApplication.press_data = "";
		SinoApplication.channelList = new ArrayList<com.evnotix.landresourcenewspaper.beans.ChannelVo>();
		SinoApplication.channelMoreList = new ArrayList<com.evnotix.landresourcenewspaper.beans.ChannelVo>();
		SinoApplication.colEditType = false;
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A pull down on the layout from the middle of its content, as a finger does it. */
	public static void pull(View layout) {
		long t = android.os.SystemClock.uptimeMillis();
		float[][] moves = { { 0, 250 }, { 2, 290 }, { 2, 600 }, { 1, 600 } };
		for (float[] m : moves) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, (int) m[0], 100, m[1], 0);
			layout.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with the text. */
	public static void waitToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(toast());
			}
		}, 20);
	}

	/** The shown view whose text is exactly the given text, or null. */
	public static TextView find(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown text (or the nearest clickable view that holds it), as a user does. */
	public static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no shown text " + text + " in " + texts(root));
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of every shown TextView under the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The last code the SMS stand-in got for the phone (target/sms.txt). */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(new File("target/sms.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith(phone + " ")) {
				code = line.substring(phone.length() + 1).trim();
			}
		}
		return code;
	}

	/** A phone number no test has used. */
	public static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
	}

	/** Registers the phone with the code the server sent by SMS, as RegisterActivity does. */
	public static void register(String phone, String password) throws Exception {
		RemoteImpl.getInstance().getYZM(phone);
		String code = RemoteImpl.getInstance().getRegister(phone, password, smsCode(phone), null).code;
		if (!"1".equals(code)) {
			throw new AssertionError("register failed: " + code);
		}
	}

	/** Logs in and keeps the session as LoginActivity does. */
	public static LoginBean login(String phone, String password) throws Exception {
		LoginBean bean = JSON.parseObject(RemoteImpl.getInstance().login(phone, password), LoginBean.class);
		if ("1".equals(bean.getCode())) {
			SinoApplication.userId = bean.data.id;
			SinoApplication.token = bean.data.token;
			SharedPreferenceUtil.saveString(app(), "userid", bean.data.id);
			SharedPreferenceUtil.saveString(app(), "token", bean.data.token);
		}
		return bean;
	}

	/** A new registered user, logged in. Returns the phone (password "123456"). */
	public static String newUser() throws Exception {
		String phone = newPhone();
		register(phone, "123456");
		login(phone, "123456");
		return phone;
	}

	/** Prints the screen's visible text and writes target/screens/<name>.png. */
	public static void screen(Activity activity, String name) {
		View decor = activity.getWindow().getDecorView();
		System.out.println("[screen] " + name + " (" + activity.getClass().getSimpleName() + "): "
				+ texts(decor));
		int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
