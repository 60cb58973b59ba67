/*
 * Runs the app's remote data layer, RemoteImpl, against the server, with the Host helpers giving
 * fresh phones or users, the SMS code sent to a phone and logins. Most checks read the reply's
 * code field: "1" where the call succeeds, "0" where it is refused, and "2" for a session that a
 * later login replaced. The signed-in user is not passed to the calls. It lives in the static
 * SinoApplication.token that Host.login sets, so each test logs in before its remote calls. The
 * last test calls ConnectionUtil.post directly and reads the app's cache directory.
 */
package com.evnotix.landresourcenewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.CollectionBean;
import com.evnotix.landresourcenewspaper.beans.PinglunBean;
import com.evnotix.landresourcenewspaper.beans.PllistBean;
import com.evnotix.landresourcenewspaper.config.SinoApplication;
import com.evnotix.landresourcenewspaper.dao.api.IRemote;
import com.evnotix.landresourcenewspaper.dao.http.ConnectionUtil;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer (RemoteImpl) against the running stand-in server, along the paths the jobs take. */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

	private final IRemote remote = RemoteImpl.getInstance();

	/**
	 * Login and getChannelNewsList return raw JSON rather than a bean, so the reply is parsed as
	 * BaseVo only to read its code.
	 */
	private static String code(String json) {
		return JSON.parseObject(json, BaseVo.class).getCode();
	}

	@Test
	public void registerWithSmsCodeThenLoginAndALaterLoginEndsTheFirstSession() throws Exception {
		String phone = Host.newPhone();
		remote.getYZM(phone);
		// The wrong code cannot equal the real one: "111111" is sent if the real code is "000000",
		// otherwise "000000". Registration must then answer "0".
		assertEquals("0", remote.getRegister(phone, "123456", "000000".equals(Host.smsCode(phone)) ? "111111" : "000000", null).code);
		assertEquals("1", remote.getRegister(phone, "123456", Host.smsCode(phone), null).code);
		// A password other than the registered "123456" is refused.
		assertEquals("0", code(remote.login(phone, "654321")));

		assertEquals("1", Host.login(phone, "123456").getCode());
		String firstToken = SinoApplication.token;
		assertEquals("1", code(remote.getChannelNewsList("1", "1", "1")));

		// This second login overwrites SinoApplication.token. The call after it works, and putting
		// the first token back turns the same call into "2".
		Host.login(phone, "123456");
		assertEquals("1", code(remote.getChannelNewsList("1", "1", "1")));
		SinoApplication.token = firstToken;
		assertEquals("2", code(remote.getChannelNewsList("1", "1", "1")));
	}

	@Test
	public void aPostedCommentIsInTheArticleListAndInMyComments() throws Exception {
		Host.newUser();
		// The nanoTime suffix keeps the text unique, so the search below cannot match a comment
		// left by an earlier run.
		String text = "评论" + System.nanoTime();
		assertEquals("1", remote.addnewscomment("2227", text, null).getCode());

		boolean inList = false;
		for (PllistBean.Pllist.Pllis p : remote.pllist("2227", null).data.list) {
			inList |= text.equals(p.content);
		}
		assertTrue(inList);
		PinglunBean mine = remote.pinglun();
		// Host.newUser gives an account with no comments, so exactly one entry is expected, and
		// the comment text comes back in its title field.
		assertEquals(1, mine.data.size());
		assertEquals(text, mine.data.get(0).title);
	}

	@Test
	public void collectListAndDeleteAnArticle() throws Exception {
		Host.newUser();
		CollectionBean before = remote.shoucang();
		// A user with no collection may get data null or an empty list; both count as empty.
		assertTrue(before.data == null || before.data.isEmpty());
		remote.collection("2227", null, null);
		assertEquals("1", remote.pllist("2227", null).data.shoucang);
		CollectionBean.Collection row = remote.shoucang().data.get(0);
		assertEquals("2227", row.newid);

		// Deletion takes the collection row's id, not the article id "2227".
		assertEquals("1", remote.delshoucang(row.id).getCode());
		CollectionBean after = remote.shoucang();
		assertTrue(after.data == null || after.data.isEmpty());
		assertFalse("1".equals(remote.pllist("2227", null).data.shoucang));
	}

	/** A password with characters a URL path cannot carry registers, resets and logs in as typed. */
	@Test
	public void passwordsReachTheServerAsTyped() throws Exception {
		String phone = Host.newPhone();
		remote.getYZM(phone);
		// In a URL path, '/' would split the path and '#' would start a fragment.
		assertEquals("1", remote.getRegister(phone, "ab/cd#12", Host.smsCode(phone), null).code);
		assertEquals("1", code(remote.login(phone, "ab/cd#12")));

		remote.getYZM(phone);
		assertEquals("1", remote.zhpassword(phone, Host.smsCode(phone)).getCode());
		// zhpassword1 names no phone. Here it follows zhpassword for the phone just verified, and
		// the same new password is given as entry and as confirmation.
		assertEquals("1", remote.zhpassword1("new?pw 1", "new?pw 1").getCode());
		assertEquals("1", code(remote.login(phone, "new?pw 1")));
		assertEquals("0", code(remote.login(phone, "ab/cd#12")));
	}

	/** Two interfaces posted with the same parameters keep their own cached replies. */
	@Test
	public void cachedRepliesOfTwoInterfacesAreBothKept() throws Exception {
		// Both interfaces get identical parameters, so their cached replies differ only by
		// interface path.
		Map<String, Object> pa = new HashMap<String, Object>();
		pa.put("serverid", "1");
		pa.put("fenleiid", "1");
		String server = ConnectionUtil.post(pa, true, "Home/Server/server");
		String fenlei = ConnectionUtil.post(pa, true, "Home/Server/newfenlei");
		// The replies must differ, or finding both in the cache would prove nothing.
		assertNotEquals(server, fenlei);
		List<String> cached = new ArrayList<String>();
		// Every cache file is read as UTF-8. If both posts wrote one file, the first reply would
		// be missing.
		for (File f : Host.app().getCacheDir().listFiles()) {
			if (f.isFile()) {
				cached.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
		}
		assertTrue(cached.contains(server));
		assertTrue(cached.contains(fenlei));
	}
}
