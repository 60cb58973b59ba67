// Part of the local stand-in of the app's server (see NewsServer.java).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import stubserver.NewsServer.Part;
import stubserver.NewsServer.Req;
import stubserver.NewsServer.Res;

/** The JSON endpoints the app calls (RemoteImpl), computed from the store and the request. */
class Api {
	private final Store s;

	Api(Store s) {
		this.s = s;
	}

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2)
			j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static Res ok(String msg, Object data) {
		return Res.json(o("code", "1", "msg", msg.isEmpty() ? "获取成功" : msg, "data", data));
	}

	static Res fail(String msg) {
		return Res.json(o("code", "0", "msg", msg, "data", null));
	}

	/** null when the action is not an API endpoint. */
	Res handle(Req r) throws Exception {
		switch (r.action) {
		case "Home/Channels/getALLChannels": return channels();
		case "Home/User/getStartPage": return ok("", s.seed.getJSONObject("startPage"));
		case "Home/Version/checkVersion": return checkVersion(r);
		case "Home/News/getChannelNewsList": return r.p.containsKey("content") ? search(r) : newsList(r);
		case "Home/News/newsAPI": return newsAPI(r);
		case "Home/News/bofangcs": return bofangcs(r);
		case "Home/News/bobaoaddzan": return bobaoaddzan(r);
		case "Home/News/pllist": return pllist(r);
		case "Home/News/addnewscomment": return addComment(r);
		case "Home/News/comment": return comment(r);
		case "Home/News/plpl": return plpl(r);
		case "Home/News/addplzan": return addplzan(r);
		case "Home/News/collection": return collection(r);
		case "Home/My/shoucang": return myCollections(r);
		case "Home/My/delshoucang": return delCollection(r);
		case "Home/My/pinglun": return myComments(r);
		case "Home/My/delpinglun": return delComment(r);
		case "Home/My/index": return myIndex(r);
		case "Home/My/usereditmod": return userEdit(r);
		case "Home/My/subscribe": return mySubscriptions(r);
		case "Home/My/tiwenlist": return myQuestions(r);
		case "Home/User/yzm": return yzm(r);
		case "Home/User/register": return register(r);
		case "Home/User/login": return login(r);
		case "Home/User/out": return out(r);
		case "Home/User/zhpassword": return zhpassword(r);
		case "Home/User/zhpassword1": return zhpassword1(r);
		case "Home/Server/index": return serverIndex();
		case "Home/Server/recommend": return recommend();
		case "Home/Server/fenleinr": return fenleinr(r);
		case "Home/Server/server": return server(r);
		case "Home/Server/newfenlei": return newfenlei(r);
		case "Home/Server/subscribe": return subscribe(r, true);
		case "Home/Server/tui": return subscribe(r, false);
		case "Home/Query/getPolicsBanners": return ok("", polibanners());
		case "Home/Query/getPolicesList": return ok("", s.page(questionRows(sortedQuestions()), r.p("page")));
		case "Home/Query/getPoliticsInfo": return politicsInfo(r);
		case "Home/Query/politAddReplay": return politAddReplay(r);
		case "Home/Query/launchPolitics": return launchPolitics(r);
		case "Home/Query/getSelectOptions": return ok("", tree(s.regions));
		case "Home/Query/getFiedOrTypeList": return fieldOrType(r);
		case "Home/Query/getPlaceSearchListForAndor": return ok("", placeList().toJSONString());
		case "Home/Query/getPlaceCityList": return places(r.p("province"), "city");
		case "Home/Query/getPlaceCountyList": return places(r.p("id"), "county");
		case "Home/Query/getPlaceQuestionList": return placeQuestions(r);
		case "Home/Press/getPressList": return pressList(r, s.seed.getString("pressCurrent"));
		case "Home/Press/getPressListByDate": return pressList(r, r.p("currentDate"));
		case "Home/Press/getHistoryDate": return historyDates();
		case "Home/Press/getPressFildsList": return r.p.containsKey("search") ? pressSearch(r) : catalogue(r);
		case "Home/Shop/getShopList": return shopList(r);
		case "Home/Shop/createOrder": return createOrder(r);
		case "Home/Shop/getWxPayParmars": return wxPay(r);
		case "Home/Shop/getSenticesList": return ok("", s.page(rows(s.yuqing, "imgurl"), r.p("page")));
		case "Home/Shop/getPublicationList": return publications(r);
		case "Home/Shop/getPublishFieldList": return publishFields(r);
		default: return null;
		}
	}

	private JSONObject user(Req r) {
		return s.user(r.has("userid") ? r.p("userid") : r.p("userID"));
	}

	private static JSONArray rows(List<JSONObject> l, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject x : l) {
			JSONObject row = o();
			for (String k : keys)
				row.put(k, x.getString(k));
			a.add(row);
		}
		return a;
	}

	// ---- start-up ----
	private Res channels() {
		return ok("", rows(s.channels, "channelID", "name", "showdefault"));
	}

	private Res checkVersion(Req r) {
		JSONObject v = s.seed.getJSONObject("version");
		boolean newer = r.has("version") && compare(v.getString("latest"), r.p("version")) > 0;
		return ok(newer ? "发现新版本" : "已是最新版本", o("newversion", newer, "url", v.getString("url")));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D.*", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- news ----
	private JSONObject newsRow(JSONObject n, JSONObject u) {
		String nid = n.getString("NID");
		boolean liked = u != null && s.newsLikes.contains(nid + "|" + u.getString("id"));
		return o("NID", nid, "type", n.getString("type"), "title", n.getString("title"), "time", n.getString("time"),
				"image", n.getString("image"), "image1", n.getString("image1"), "images", "",
				"PLNum", String.valueOf(s.commentCount(nid)), "zan", liked ? "1" : "0",
				"zannum", String.valueOf(s.newsZan(n)), "bofangcs", String.valueOf(n.getIntValue("bofangcs")), "flag", 1);
	}

	private Res newsList(Req r) {
		String uid = r.p("userid");
		JSONObject u = s.user(uid);
		if (u != null && r.has("token") && !r.p("token").equals(u.getString("token")))
			return Res.json(o("code", "2", "msg", "您的账号已在其它设备登录", "data", null));
		String ch = r.p("channelID");
		JSONArray banners = null;
		if ("1".equals(r.p("showBanner"))) {
			List<JSONObject> b = Store.where(s.banners, "channelID", ch);
			if (!b.isEmpty())
				banners = rows(b, "title", "image", "url", "type", "leixing");
		}
		List<JSONObject> page = s.page(Store.where(s.news, "channelID", ch), r.p("page"));
		JSONArray list = null;
		if (page != null) {
			list = new JSONArray();
			for (JSONObject n : page)
				list.add(newsRow(n, u));
		}
		return ok("", o("banners", banners, "list", list));
	}

	private Res search(Req r) {
		String q = r.p("content"), ch = r.p("channelID");
		JSONArray list = new JSONArray();
		for (JSONObject n : s.news)
			if ((ch == null || ch.isEmpty() || ch.equals(n.getString("channelID"))) && !q.isEmpty()
					&& (n.getString("title").contains(q) || String.valueOf(n.get("body")).contains(q)))
				list.add(newsRow(n, null));
		return ok(list.isEmpty() ? "暂无该新闻" : "", o("banners", null, "list", list));
	}

	private Res newsAPI(Req r) {
		JSONObject n = s.newsItem(r.p("newID"));
		if (n == null)
			return fail("新闻不存在");
		JSONObject u = user(r);
		JSONArray list = new JSONArray();
		JSONArray pics = n.getJSONArray("pictures");
		if (pics != null)
			for (Object p : pics)
				list.add(o("title", n.getString("title"), "image", ((JSONObject) p).getString("image"),
						"content", ((JSONObject) p).getString("content")));
		else
			list.add(o("title", n.getString("title"), "image", n.getString("image"), "content", first(n)));
		String nid = n.getString("NID");
		return ok("", o("shoucang", u != null && s.collection(u.getString("id"), nid) != null ? "1" : "0",
				"plnum", String.valueOf(s.commentCount(nid)), "count", String.valueOf(list.size()), "list", list));
	}

	private static String first(JSONObject n) {
		JSONArray b = n.getJSONArray("body");
		return b == null || b.isEmpty() ? "" : b.getString(0);
	}

	private Res bofangcs(Req r) {
		JSONObject n = s.newsItem(r.p("Newid"));
		if (n == null)
			return fail("新闻不存在");
		n.put("bofangcs", n.getIntValue("bofangcs") + 1);
		return ok("", null);
	}

	private Res bobaoaddzan(Req r) {
		JSONObject u = user(r), n = s.newsItem(r.p("newsid"));
		if (u == null)
			return fail("请先登录");
		if (n == null)
			return fail("新闻不存在");
		if (!s.newsLikes.add(n.getString("NID") + "|" + u.getString("id")))
			return fail("您已经赞过了");
		return ok("点赞成功", null);
	}

	// ---- comments ----
	private JSONObject commentRow(JSONObject c, JSONObject u) {
		JSONObject a = s.author(c.getString("userid"));
		String id = c.getString("id");
		boolean liked = u != null && s.commentLikes.contains(id + "|" + u.getString("id"));
		return o("id", id, "newsid", c.getString("target"), "userid", c.getString("userid"),
				"name", a.getString("username"), "img", a.getString("img"), "content", c.getString("content"),
				"time", c.getString("time"), "zan", String.valueOf(s.likes(id)),
				"pnum", String.valueOf(s.count(s.replies, "commentid", id)), "isPraise", liked ? "1" : "0",
				"type", "1".equals(c.getString("zhengwu")) ? "2" : "1");
	}

	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		List<JSONObject> c = new ArrayList<>(l);
		c.sort(Comparator.comparing((JSONObject x) -> x.getString("time")).thenComparing(x -> x.getIntValue("id")));
		Collections.reverse(c);
		return c;
	}

	private Res pllist(Req r) {
		String id = r.p("xinwenid");
		JSONObject t = s.target(id, "1".equals(r.p("zhengwu")));
		if (t == null)
			return fail("新闻不存在");
		JSONObject u = user(r);
		JSONArray list = new JSONArray();
		for (JSONObject c : newestFirst(Store.where(s.comments, "target", id)))
			list.add(commentRow(c, u));
		return ok("", o("title", Store.title(t), "image", Store.image(t), "plnum", String.valueOf(list.size()),
				"shoucang", u != null && s.collection(u.getString("id"), id) != null ? "1" : "0", "list", list));
	}

	private Res addComment(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		boolean zw = "1".equals(r.p("zhengwu"));
		JSONObject t = s.target(r.p("newsid"), zw);
		if (t == null)
			return fail("新闻不存在");
		if (!r.has("content"))
			return fail("评论内容不能为空");
		s.comments.add(o("id", s.nextId(), "target", r.p("newsid"), "zhengwu", Store.isServerNews(t) ? "1" : "0",
				"userid", u.getString("id"), "content", r.p("content"), "time", Store.now("yyyy-MM-dd HH:mm")));
		return ok("评论成功", null);
	}

	private Res comment(Req r) {
		JSONObject c = Store.find(s.comments, "id", r.p("commentid"));
		if (c == null)
			return fail("评论不存在");
		JSONObject u = user(r), row = commentRow(c, u);
		JSONObject t = s.target(c.getString("target"), "1".equals(c.getString("zhengwu")));
		String img = t == null ? "" : Store.image(t);
		JSONArray replies = new JSONArray();
		for (JSONObject x : Store.where(s.replies, "commentid", c.getString("id"))) {
			JSONObject a = s.author(x.getString("userid"));
			replies.add(o("username", a.getString("username"), "img", a.getString("img"),
					"comment", x.getString("comment"), "time", x.getString("time")));
		}
		return ok("", o("id", row.get("id"), "newsid", row.get("newsid"), "userid", row.get("userid"),
				"username", row.get("name"), "img", row.get("img"), "content", row.get("content"),
				"time", row.get("time"), "zan", row.get("zan"), "pnum", row.get("pnum"),
				"isPraise", "1".equals(row.get("isPraise")) ? "1" : "2", "type", row.get("type"),
				"newTitle", t == null ? "" : Store.title(t), "newImage", img.substring(img.lastIndexOf('/') + 1),
				"xxpinglun", replies));
	}

	private Res plpl(Req r) {
		JSONObject u = user(r), c = Store.find(s.comments, "id", r.p("commentid"));
		if (u == null)
			return fail("请先登录");
		if (c == null)
			return fail("评论不存在");
		if (!r.has("comment"))
			return fail("回复内容不能为空");
		s.replies.add(o("id", s.nextId(), "commentid", c.getString("id"), "userid", u.getString("id"),
				"comment", r.p("comment"), "time", Store.now("yyyy-MM-dd HH:mm")));
		return ok("回复成功", null);
	}

	private Res addplzan(Req r) {
		JSONObject u = user(r), c = Store.find(s.comments, "id", r.p("commentid"));
		if (u == null)
			return fail("请先登录");
		if (c == null)
			return fail("评论不存在");
		if (!s.commentLikes.add(c.getString("id") + "|" + u.getString("id")))
			return fail("您已经赞过了");
		return ok("点赞成功", null);
	}

	private Res myComments(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		JSONArray a = new JSONArray();
		for (JSONObject c : newestFirst(Store.where(s.comments, "userid", u.getString("id")))) {
			JSONObject t = s.target(c.getString("target"), "1".equals(c.getString("zhengwu")));
			// the list shows title as 内容 (the comment) and content as 原文 (the item commented on)
			a.add(o("id", c.getString("id"), "name", u.getString("username"), "time", c.getString("time"),
					"title", c.getString("content"), "content", t == null ? "" : Store.title(t)));
		}
		return ok("", a);
	}

	private Res delComment(Req r) {
		String id = r.p("plid");
		JSONObject c = Store.find(s.comments, "id", id);
		if (c == null)
			return fail("评论不存在");
		s.comments.remove(c);
		s.replies.removeIf(x -> id.equals(x.getString("commentid")));
		s.commentLikes.removeIf(k -> k.startsWith(id + "|"));
		return ok("删除成功", null);
	}

	// ---- collections ----
	private Res collection(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		String q = r.p("qxshoucang");
		boolean zw = "1".equals(r.p("zhengshang"));
		// no qxshoucang: add; "1": remove; "2": remove server news (zhengshang=1), else add (gallery)
		boolean add = q == null || q.isEmpty() || ("2".equals(q) && !zw);
		String id = r.p("newID");
		JSONObject t = s.target(id, zw), c = s.collection(u.getString("id"), id);
		if (t == null)
			return fail("新闻不存在");
		if (add) {
			if (c != null)
				return fail("已收藏");
			s.collections.add(o("id", s.nextId(), "userid", u.getString("id"), "target", id,
					"zhengshang", Store.isServerNews(t) ? "1" : "0", "time", Store.now("yyyy-MM-dd HH:mm")));
			return ok("收藏成功", null);
		}
		if (c == null)
			return fail("尚未收藏");
		s.collections.remove(c);
		return ok("取消收藏成功", null);
	}

	private Res myCollections(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		JSONArray a = new JSONArray();
		for (JSONObject c : newestFirst(Store.where(s.collections, "userid", u.getString("id")))) {
			JSONObject t = s.target(c.getString("target"), "1".equals(c.getString("zhengshang")));
			if (t != null)
				a.add(o("id", c.getString("id"), "newid", c.getString("target"), "title", Store.title(t),
						"time", c.getString("time"), "type", Store.isServerNews(t) ? "4" : t.getString("type")));
		}
		return ok("", a);
	}

	private Res delCollection(Req r) {
		JSONObject c = Store.find(s.collections, "id", r.p("scid"));
		if (c == null)
			return fail("收藏不存在");
		s.collections.remove(c);
		return ok("删除成功", null);
	}

	// ---- account ----
	private Res yzm(Req r) throws Exception {
		String phone = r.p("useraccount");
		if (phone == null || !phone.matches("1\\d{10}"))
			return fail("请输入正确的手机号");
		String code = s.smsCode();
		s.codes.put(phone, code);
		s.sendSms(phone, code);
		return ok("验证码已发送", null);
	}

	private boolean checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(s.codes.get(phone)))
			return false;
		s.codes.remove(phone);
		return true;
	}

	private Res register(Req r) {
		if (r.has("identification"))
			return fail("暂不支持第三方账号注册");
		String phone = r.p("useraccount"), pass = r.p("pass");
		if (phone == null || !phone.matches("1\\d{10}"))
			return fail("请输入正确的手机号");
		if (pass == null || pass.length() < 6)
			return fail("密码不能少于6位");
		if (s.userByPhone(phone) != null)
			return fail("该手机号已注册");
		if (!checkCode(phone, r.p("yzm")))
			return fail("验证码错误");
		String id = s.nextId();
		s.users.put(id, o("id", id, "useraccount", phone, "userpwd", Store.hash(pass), "username", phone,
				"img", "", "sex", "3", "token", null));
		return ok("注册成功", o("userid", id, "node", ""));
	}

	private Res login(Req r) {
		JSONObject u = s.userByPhone(r.p("useraccount"));
		if (u == null || !r.has("userpwd") || !Store.hash(r.p("userpwd")).equals(u.getString("userpwd")))
			return fail("账户名或密码错误");
		u.put("token", s.token()); // a new login supersedes the token of any other device
		return ok("登录成功", o("id", u.getString("id"), "token", u.getString("token"),
				"useraccount", u.getString("useraccount"), "userpwd", "", "username", u.getString("username"),
				"img", u.getString("img")));
	}

	private Res out(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		u.put("token", null);
		return ok("退出成功", null);
	}

	private Res zhpassword(Req r) {
		String phone = r.p("useraccount");
		if (s.userByPhone(phone) == null)
			return fail("该手机号未注册");
		if (!checkCode(phone, r.p("yzm")))
			return fail("验证码错误");
		s.resetPhone = phone;
		return ok("验证成功", null);
	}

	private Res zhpassword1(Req r) {
		String pass = r.p("pass");
		if (s.resetPhone == null)
			return fail("请先验证手机号");
		if (pass == null || pass.length() < 6)
			return fail("密码不能少于6位");
		if (!pass.equals(r.p("pass1")))
			return fail("两次输入的密码不一致");
		s.userByPhone(s.resetPhone).put("userpwd", Store.hash(pass));
		s.resetPhone = null;
		return ok("密码修改成功", null);
	}

	private Res myIndex(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		String id = u.getString("id");
		return ok("", o("username", u.getString("username"), "img", u.getString("img"), "sex", u.getString("sex"),
				"shoucang", String.valueOf(s.count(s.collections, "userid", id)),
				"pinglun", String.valueOf(s.count(s.comments, "userid", id)),
				"subscribe", String.valueOf(mySubs(id).size()),
				"tiwen", String.valueOf(s.count(s.questions, "userid", id))));
	}

	private Res userEdit(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		List<Part> img = r.files.get("img");
		if (img != null && !img.isEmpty()) {
			u.put("img", s.store(img.get(0).filename, img.get(0).data));
			return ok("头像修改成功", null);
		}
		if (r.p.containsKey("sex")) {
			if (!r.p("sex").matches("[123]"))
				return fail("性别有误");
			u.put("sex", r.p("sex"));
			return ok("修改成功", null);
		}
		if (r.p.containsKey("username")) {
			String n = r.p("username");
			if (n.isEmpty() || n.length() > 20)
				return fail("昵称应为1到20个字");
			u.put("username", n);
			return ok("修改成功", null);
		}
		return fail("没有要修改的内容");
	}

	// ---- service accounts (政情) ----
	private String icon(String file) {
		return s.seed.getString("serviceIconBase") + file;
	}

	private JSONObject ding(JSONObject n) {
		JSONObject sv = Store.find(s.services, "id", n.getString("serverid"));
		String img = n.getString("img"); // the app puts its /upload/ base before img: send the file name
		return o("id", n.getString("id"), "title", n.getString("title"), "img", img.substring(img.lastIndexOf('/') + 1),
				"time", n.getString("time"), "name", sv == null ? "" : sv.getString("name"));
	}

	private JSONArray dings(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject n : l)
			a.add(ding(n));
		return a;
	}

	private Res serverIndex() {
		JSONArray zhong = new JSONArray();
		for (JSONObject sv : s.services)
			zhong.add(o("id", sv.getString("id"), "title", sv.getString("name"), "img", sv.getString("img"),
					"time", "", "name", sv.getString("name")));
		return ok("", o("ding", dings(Store.where(s.serverNews, "slot", "ding")), "zhong", zhong,
				"xia", dings(Store.where(s.serverNews, "slot", "xia"))));
	}

	private Res recommend() {
		return ok("", rows(s.recommends, "id", "name"));
	}

	private boolean subscribed(JSONObject u, String sid) {
		return u != null && s.subs.contains(sid + "|" + u.getString("id"));
	}

	private Res fenleinr(Req r) {
		JSONObject u = user(r);
		JSONArray a = new JSONArray();
		for (JSONObject sv : Store.where(s.services, "recommend", r.p("fenleiid"))) {
			String id = sv.getString("id");
			a.add(o("id", id, "name", sv.getString("name"), "img", sv.getString("img"),
					"dingyue", String.valueOf(s.subscribers(id)), "isdingyue", subscribed(u, id) ? "2" : "1"));
		}
		return ok("", a);
	}

	private Res server(Req r) {
		JSONObject sv = Store.find(s.services, "id", r.p("serverid"));
		if (sv == null)
			return fail("服务号不存在");
		String id = sv.getString("id");
		JSONArray fenlei = new JSONArray();
		for (Object c : sv.getJSONArray("categories"))
			fenlei.add(o("id", ((JSONObject) c).getString("id"), "name", ((JSONObject) c).getString("name")));
		return ok("", o("name", sv.getString("name"), "img", sv.getString("img"),
				"dingyuenum", String.valueOf(s.subscribers(id)), "dingyue", subscribed(user(r), id) ? "2" : "1",
				"fenlei", fenlei));
	}

	private Res newfenlei(Req r) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : Store.where(s.serverNews, "serverid", r.p("serverid")))
			if (n.getString("fenleiid").equals(r.p("fenleiid")))
				l.add(n);
		return ok("", dings(l));
	}

	private Res subscribe(Req r, boolean on) {
		JSONObject u = user(r), sv = Store.find(s.services, "id", r.p("serviceid"));
		if (u == null)
			return fail("请先登录");
		if (sv == null)
			return fail("服务号不存在");
		String k = sv.getString("id") + "|" + u.getString("id");
		if (on)
			return s.subs.add(k) ? ok("订阅成功", null) : fail("您已订阅");
		return s.subs.remove(k) ? ok("取消订阅成功", null) : fail("您尚未订阅");
	}

	private List<JSONObject> mySubs(String uid) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject sv : s.services)
			if (s.subs.contains(sv.getString("id") + "|" + uid))
				l.add(sv);
		return l;
	}

	private Res mySubscriptions(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		JSONArray a = new JSONArray();
		for (JSONObject sv : mySubs(u.getString("id")))
			a.add(o("serviceid", sv.getString("id"), "name", sv.getString("name"), "img", icon(sv.getString("img")),
					"dingyue", String.valueOf(s.subscribers(sv.getString("id")))));
		return ok("", a);
	}

	// ---- questions (问政) ----
	private List<JSONObject> sortedQuestions() {
		List<JSONObject> l = new ArrayList<>(s.questions);
		l.sort(Comparator.comparing((JSONObject q) -> q.getString("time")).thenComparing(q -> q.getIntValue("POID")));
		Collections.reverse(l);
		return l;
	}

	private static boolean answered(JSONObject q) {
		return q.getString("reply") != null && !q.getString("reply").isEmpty();
	}

	private List<JSONObject> questionRows(List<JSONObject> l) {
		List<JSONObject> a = new ArrayList<>();
		for (JSONObject q : l) {
			String id = q.getString("POID");
			a.add(o("POID", id, "politics_title", q.getString("title"), "leadername", s.regionPath(q.getString("leader")),
					"politics_leader", q.getString("leader"), "politics_field", q.getString("field"),
					"politics_type", q.getString("type"), "politics_department", q.getString("department"),
					"politics_time", q.getString("time"),
					"politics_pinlunnum", String.valueOf(s.count(s.politReplies, "POID", id)),
					"politics_replaynum", answered(q) ? "1" : "0"));
		}
		return a;
	}

	private Res politicsInfo(Req r) {
		JSONObject q = Store.find(s.questions, "POID", r.p("POID"));
		if (q == null)
			return fail("问题不存在");
		return ok("", o("politics_title", q.getString("title"), "politics_leader", q.getString("leader"),
				"politics_field", q.getString("field"), "politics_type", q.getString("type"),
				"politics_time", q.getString("time"), "politics_content", q.getString("content"),
				"politics_department", q.getString("department"),
				"politics_replaytime", answered(q) ? q.getString("replytime") : "",
				"politics_replaycontent", answered(q) ? q.getString("reply") : "暂无回复"));
	}

	private Res politAddReplay(Req r) {
		JSONObject u = user(r), q = Store.find(s.questions, "POID", r.p("POID"));
		if (u == null)
			return fail("请先登录");
		if (q == null)
			return fail("问题不存在");
		if (!r.has("content"))
			return fail("评论内容不能为空");
		s.politReplies.add(o("id", s.nextId(), "POID", q.getString("POID"), "userid", u.getString("id"),
				"content", r.p("content"), "time", Store.now("yyyy-MM-dd HH:mm")));
		return ok("评论成功", null);
	}

	private Res launchPolitics(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		for (String k : new String[] { "title", "leader", "field", "type", "content" })
			if (!r.has(k))
				return fail("请填写完整的提问信息");
		JSONArray images = new JSONArray();
		List<Part> parts = r.files.get("image");
		if (parts != null)
			for (Part p : parts)
				images.add(s.store(p.filename, p.data));
		s.questions.add(o("POID", s.nextId(), "userid", u.getString("id"), "title", r.p("title"),
				"leader", r.p("leader"), "field", r.p("field"), "type", r.p("type"), "department", "待受理",
				"content", r.p("content"), "name", r.p("name"), "mobile", r.p("mobile"), "images", images,
				"time", Store.now("yyyy-MM-dd"), "reply", "", "replytime", ""));
		return ok("提问成功，请等待回复", null);
	}

	private Res myQuestions(Req r) {
		JSONObject u = user(r);
		if (u == null)
			return fail("请先登录");
		JSONArray a = new JSONArray();
		for (JSONObject q : sortedQuestions())
			if (u.getString("id").equals(q.getString("userid")))
				a.add(o("id", q.getString("POID"), "politics_title", q.getString("title"),
						"politics_leader", q.getString("leader"), "politics_field", q.getString("field"),
						"politics_type", q.getString("type"), "politics_time", q.getString("time"),
						"politics_isreplay", answered(q) ? "1" : "0"));
		return ok("", a);
	}

	private static JSONArray tree(JSONArray l) {
		if (l == null || l.isEmpty())
			return null;
		JSONArray a = new JSONArray();
		for (Object x : l)
			a.add(o("name", ((JSONObject) x).getString("name"), "list", tree(((JSONObject) x).getJSONArray("list"))));
		return a;
	}

	private Res fieldOrType(Req r) {
		JSONArray src = s.seed.getJSONArray("1".equals(r.p("seachtype")) ? "fields"
				: "2".equals(r.p("seachtype")) ? "types" : "none");
		JSONArray a = new JSONArray();
		if (src != null)
			for (Object n : src)
				a.add(o("name", n));
		return ok("", a);
	}

	private JSONArray placeList() {
		JSONArray a = new JSONArray();
		for (Object x : s.regions)
			a.add(o("id", ((JSONObject) x).getString("id"), "name", ((JSONObject) x).getString("name")));
		return a;
	}

	private Res places(String parent, String field) {
		JSONObject p = s.region(parent);
		JSONArray a = new JSONArray();
		if (p != null && p.getJSONArray("list") != null)
			for (Object x : p.getJSONArray("list"))
				a.add(o("id", ((JSONObject) x).getString("id"), field, ((JSONObject) x).getString("name")));
		return ok("", a);
	}

	private Res placeQuestions(Req r) {
		JSONObject p = s.region(r.p("leaderID"));
		JSONArray a = new JSONArray();
		if (p != null)
			for (JSONObject q : sortedQuestions())
				if (s.regionPath(q.getString("leader")).contains(p.getString("name")))
					a.add(o("POID", q.getString("POID"), "politics_title", q.getString("title"),
							"politics_time", q.getString("time")));
		return ok("", a);
	}

	private JSONArray polibanners() {
		JSONArray a = new JSONArray();
		for (JSONObject b : s.polibanners)
			a.add(o("polibanner_image", b.getString("image"), "polibanner_title", b.getString("title"),
					"polibanner_url", b.getString("url")));
		return a;
	}

	// ---- newspaper ----
	String web() {
		return "http://" + s.seed.getString("webHost") + "/";
	}

	String pressUrl(String date, String no) {
		return web() + "Home/Press/page/date/" + date + "/no/" + no;
	}

	private Res pressList(Req r, String date) {
		JSONObject issue = Store.find(s.issues, "date", date);
		JSONArray list = null;
		if (issue != null) {
			list = new JSONArray();
			for (Object p : issue.getJSONArray("pages"))
				list.add(o("press_url", pressUrl(date, ((JSONObject) p).getString("no"))));
		}
		return ok(issue == null ? "该日期没有报纸" : "", o("currentDate", date, "isbuy", s.isbuy(user(r), "paper"),
				"list", list));
	}

	private Res historyDates() {
		JSONArray a = new JSONArray();
		for (JSONObject i : s.issues)
			a.add(o("press_Data", i.getString("date"), "press_url", pressUrl(i.getString("date"), "1")));
		return ok("", a);
	}

	private JSONObject pressRow(JSONObject art) {
		return o("pressfild_title", art.getString("title"), "pressfild_image", art.getString("image"),
				"pressfild_url", web() + "Home/Press/article/id/" + art.getString("id"));
	}

	private Res catalogue(Req r) {
		String date = r.has("pressDate") ? r.p("pressDate") : s.seed.getString("pressCurrent");
		JSONObject issue = Store.find(s.issues, "date", date);
		List<JSONObject> arts = new ArrayList<>();
		if (issue != null)
			for (Object a : issue.getJSONArray("articles"))
				arts.add(pressRow((JSONObject) a));
		return ok("", s.page(arts, r.p("page")));
	}

	private Res pressSearch(Req r) {
		String q = r.p("search");
		JSONArray a = new JSONArray();
		for (JSONObject i : s.issues)
			for (Object x : i.getJSONArray("articles")) {
				JSONObject art = (JSONObject) x;
				if (!q.isEmpty() && (art.getString("title").contains(q) || String.valueOf(art.get("body")).contains(q)))
					a.add(pressRow(art));
			}
		return ok(a.isEmpty() ? "暂无该新闻" : "", a);
	}

	// ---- shop ----
	private Res shopList(Req r) {
		JSONObject u = user(r);
		JSONArray list = new JSONArray(), userShop = new JSONArray();
		for (JSONObject m : s.members) {
			JSONArray sub = new JSONArray();
			for (JSONObject p : Store.products(m))
				sub.add(o("shopID", p.getString("shopID"), "shop_price", p.getString("shop_price"),
						"shop_time", p.getString("shop_time")));
			list.add(o("id", m.getString("id"), "name", m.getString("name"), "sublist", sub));
			String e = s.expiry(u, m);
			userShop.add(o("name", m.getString("short"), "exprice", e == null ? "未开通" : e));
		}
		return ok("", o("list", list, "userShop", userShop));
	}

	private JSONObject product(String shopID) {
		for (JSONObject m : s.members)
			for (JSONObject p : Store.products(m))
				if (p.getString("shopID").equals(shopID))
					return p;
		return null;
	}

	private Res createOrder(Req r) {
		JSONObject u = user(r), p = product(r.p("shopID"));
		if (u == null)
			return fail("请先登录");
		if (p == null)
			return fail("商品不存在");
		if (!p.getString("shop_price").equals(r.p("money")))
			return fail("订单金额有误");
		boolean invoice = "1".equals(r.p("invoice"));
		if (invoice && !(r.has("title") && r.has("address") && r.has("mobile") && r.has("name")))
			return fail("请填写完整的发票信息");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, p.getIntValue("months"));
		String no = Store.now("yyyyMMddHHmmss") + s.nextId();
		s.orders.add(o("orderno", no, "userid", u.getString("id"), "shopID", p.getString("shopID"),
				"money", r.p("money"), "invoice", invoice ? "1" : "2", "title", r.p("title"), "address", r.p("address"),
				"mobile", r.p("mobile"), "name", r.p("name"), "paid", false,
				"expires", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
		return ok("订单已生成", o("orderno", no));
	}

	private Res wxPay(Req r) {
		JSONObject order = Store.find(s.orders, "orderno", r.p("orderno"));
		if (order == null)
			return fail("订单不存在");
		if (order.getBooleanValue("paid"))
			return fail("订单已支付");
		JSONObject wx = s.seed.getJSONObject("wechat");
		TreeMap<String, String> m = new TreeMap<>();
		m.put("appid", wx.getString("appid"));
		m.put("partnerid", wx.getString("partnerid"));
		m.put("prepayid", "wx" + order.getString("orderno"));
		m.put("noncestr", s.token());
		m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		m.put("package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		for (String k : m.keySet())
			sb.append(k).append('=').append(m.get(k)).append('&');
		String sign = Store.md5(sb.append("key=").append(wx.getString("key")).toString());
		return ok("", o("appid", m.get("appid"), "noncestr", m.get("noncestr"), "partnerid", m.get("partnerid"),
				"prepayid", m.get("prepayid"), "sign", sign, "timestamp", m.get("timestamp")));
	}

	private Res publications(Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject p : s.publications)
			a.add(o("id", p.getString("id"), "publication_image", p.getString("image")));
		return ok("", o("isbuy", s.isbuy(user(r), "journal"), "list", a));
	}

	private Res publishFields(Req r) {
		JSONObject p = Store.find(s.publications, "id", r.p("PID"));
		if (p == null)
			return fail("刊物不存在");
		List<JSONObject> l = new ArrayList<>();
		for (Object x : p.getJSONArray("fields")) {
			JSONObject f = (JSONObject) x;
			l.add(o("publicationfield_name", f.getString("name"), "publicationfield_title", f.getString("title"),
					"publicationfield_url", web() + "Home/Shop/field/id/" + f.getString("id")));
		}
		return ok("", s.page(l, r.p("page")));
	}
}
