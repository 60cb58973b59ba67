package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evnotix.landresourcenewspaper.activity.IndexGuideActivity;
import com.evnotix.landresourcenewspaper.activity.MainActivity;
import com.evnotix.landresourcenewspaper.beans.ChannelVo;
import com.evnotix.landresourcenewspaper.config.SharedPreferenceUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: the host launches the manifest's launcher activity; a first launch downloads the
 * channels, shows the guide and reaches the home tab. Each screen is printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void firstLaunchReachesHomeWithServerChannels() throws Exception {
		final List<String> defaults = new ArrayList<String>();
		List<ChannelVo> channels = RemoteImpl.getInstance().getALLChannels().getData();
		for (ChannelVo vo : channels) {
			if ("1".equals(vo.getShowdefault()) || "2".equals(vo.getShowdefault())) {
				defaults.add(vo.getName());
			}
		}
		Activity splash = Host.launch();
		Host.screen(splash, "1-splash");

		IndexGuideActivity guide = Host.next(splash, 30);
		Host.screen(guide, "2-guide");
		// the channels are kept for later launches: default ones in tabList, the others in tabMoreList
		assertTrue(SharedPreferenceUtil.getBoolean(Host.app(), "isFirst"));
		for (ChannelVo vo : channels) {
			String kept = SharedPreferenceUtil.getString(Host.app(), defaults.contains(vo.getName()) ? "tabList" : "tabMoreList");
			assertTrue(vo.getName(), kept.contains("\"channelID\":\"" + vo.getChannelID() + "\""));
		}
		guide.findViewById(R.id.btnEnter).performClick();

		final MainActivity main = Host.next(guide, 10);
		Host.waitFor("the channel tabs", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.texts(main.findViewById(R.id.indicator)).size() == defaults.size();
			}
		}, 30);
		Host.screen(main, "3-home");
		assertTrue(defaults.size() > 4);
		assertEquals(defaults, Host.texts(main.findViewById(R.id.indicator)));
	}
}
