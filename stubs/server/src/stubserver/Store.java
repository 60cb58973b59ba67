// Part of the local stand-in of the app's server (see NewsServer.java).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory state of the stand-in server: seed content plus everything the app changes. */
public class Store {
	final JSONObject seed;
	final List<JSONObject> channels, news, banners, recommends, services, serverNews, questions, issues,
			publications, members, yuqing, polibanners;
	final JSONArray regions;
	final int pageSize;

	// users (registered ones and seeded authors), keyed by id
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>(); // phone -> last code sent
	String resetPhone; // number verified by the last zhpassword
	final List<JSONObject> comments, replies, collections = new ArrayList<>(), politReplies = new ArrayList<>(),
			orders = new ArrayList<>();
	final Set<String> commentLikes = new HashSet<>(), newsLikes = new HashSet<>(), subs = new HashSet<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Set<String> seededFiles = new HashSet<>();
	final Path smsFile;
	final SecureRandom random = new SecureRandom();
	int seq = 1000; // ids of things made at run time

	Store(Path seedFile, Path smsFile) throws IOException {
		this.smsFile = smsFile;
		seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
		pageSize = seed.getIntValue("pageSize");
		channels = list("channels");
		news = list("news");
		banners = list("banners");
		recommends = list("recommends");
		services = list("services");
		serverNews = list("serverNews");
		questions = list("questions");
		issues = list("press");
		publications = list("publications");
		members = list("members");
		yuqing = list("yuqing");
		polibanners = list("polibanners");
		regions = seed.getJSONArray("regions");
		comments = list("comments");
		replies = list("replies");
		for (JSONObject a : list("authors"))
			users.put(a.getString("id"), a);
		for (JSONObject l : list("commentLikes"))
			commentLikes.add(l.getString("commentid") + "|" + l.getString("userid"));
		collectFiles(seed);
	}

	private List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		if (a != null)
			for (int i = 0; i < a.size(); i++)
				l.add(a.getJSONObject(i));
		return l;
	}

	/** Every /upload/ name the seed mentions gets a generated placeholder. */
	private void collectFiles(Object o) {
		if (o instanceof JSONObject)
			for (Object v : ((JSONObject) o).values())
				collectFiles(v);
		else if (o instanceof JSONArray)
			for (Object v : (JSONArray) o)
				collectFiles(v);
		else if (o instanceof String) {
			String s = (String) o;
			int i = s.lastIndexOf("/upload/");
			if (i >= 0)
				seededFiles.add(s.substring(i + 8));
			else if (s.matches("[\\w-]+\\.(png|jpg|wav)"))
				seededFiles.add(s);
		}
	}

	// ---- lookups ----
	static JSONObject find(List<JSONObject> l, String key, String value) {
		if (value != null)
			for (JSONObject o : l)
				if (value.equals(o.getString(key)))
					return o;
		return null;
	}

	static List<JSONObject> where(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (value != null && value.equals(o.getString(key)))
				r.add(o);
		return r;
	}

	/** The page-th slice (1-based), or null past the end. */
	<T> List<T> page(List<T> l, String page) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page));
		} catch (Exception e) {
			// missing page means the first one
		}
		int from = (p - 1) * pageSize;
		if (from >= l.size())
			return null;
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + pageSize)));
	}

	/** A registered user named by the id the app sends, or null for a guest. */
	JSONObject user(String id) {
		JSONObject u = id == null ? null : users.get(id);
		return u != null && u.getString("useraccount") != null ? u : null;
	}

	JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values())
			if (phone != null && phone.equals(u.getString("useraccount")))
				return u;
		return null;
	}

	JSONObject author(String id) {
		JSONObject u = users.get(id);
		return u != null ? u : new JSONObject();
	}

	JSONObject newsItem(String nid) {
		return find(news, "NID", nid);
	}

	JSONObject serverNewsItem(String id) {
		return find(serverNews, "id", id);
	}

	/** The item a comment or collection points at: server news when zhengwu, else news (either as fallback). */
	JSONObject target(String id, boolean zhengwu) {
		JSONObject a = zhengwu ? serverNewsItem(id) : newsItem(id);
		return a != null ? a : (zhengwu ? newsItem(id) : serverNewsItem(id));
	}

	static boolean isServerNews(JSONObject item) {
		return item.containsKey("serverid");
	}

	static String title(JSONObject item) {
		return item.getString("title");
	}

	static String image(JSONObject item) {
		return item.containsKey("img") ? item.getString("img") : item.getString("image");
	}

	int commentCount(String target) {
		return where(comments, "target", target).size();
	}

	int likes(String commentId) {
		int n = 0;
		for (String k : commentLikes)
			if (k.startsWith(commentId + "|"))
				n++;
		return n;
	}

	int newsZan(JSONObject item) {
		int n = item.getIntValue("zannum"); // seeded count, plus the likes given here
		for (String k : newsLikes)
			if (k.startsWith(item.getString("NID") + "|"))
				n++;
		return n;
	}

	JSONObject collection(String userid, String target) {
		for (JSONObject c : collections)
			if (c.getString("userid").equals(userid) && c.getString("target").equals(target))
				return c;
		return null;
	}

	int count(List<JSONObject> l, String key, String value) {
		return where(l, key, value).size();
	}

	int subscribers(String serviceId) {
		int n = 0;
		for (String k : subs)
			if (k.startsWith(serviceId + "|"))
				n++;
		return n;
	}

	/** Expiry of the user's paid membership of one kind, or null: only paid orders count. */
	String expiry(JSONObject user, JSONObject member) {
		String best = null;
		if (user == null)
			return null;
		for (JSONObject o : orders) {
			if (!o.getBooleanValue("paid") || !o.getString("userid").equals(user.getString("id")))
				continue;
			for (JSONObject p : products(member))
				if (p.getString("shopID").equals(o.getString("shopID"))) {
					String e = o.getString("expires");
					if (best == null || e.compareTo(best) > 0)
						best = e;
				}
		}
		return best != null && best.compareTo(now("yyyy-MM-dd")) >= 0 ? best : null;
	}

	String isbuy(JSONObject user, String kind) {
		return expiry(user, find(members, "kind", kind)) != null ? "true" : "false";
	}

	static List<JSONObject> products(JSONObject member) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : member.getJSONArray("sublist"))
			l.add((JSONObject) o);
		return l;
	}

	/** Region path down to the node with this name, e.g. 河北省石家庄市长安区, or the name itself. */
	String regionPath(String name) {
		String p = regionPath(regions, name, "");
		return p != null ? p : name;
	}

	private String regionPath(JSONArray l, String name, String prefix) {
		if (l == null)
			return null;
		for (Object o : l) {
			JSONObject r = (JSONObject) o;
			if (r.getString("name").equals(name))
				return prefix + name;
			String s = regionPath(r.getJSONArray("list"), name, prefix + r.getString("name"));
			if (s != null)
				return s;
		}
		return null;
	}

	JSONObject region(String id) {
		return region(regions, id);
	}

	private JSONObject region(JSONArray l, String id) {
		if (l != null)
			for (Object o : l) {
				JSONObject r = (JSONObject) o;
				if (r.getString("id").equals(id) || r.getString("name").equals(id))
					return r;
				JSONObject s = region(r.getJSONArray("list"), id);
				if (s != null)
					return s;
			}
		return null;
	}

	// ---- helpers ----
	String nextId() {
		return String.valueOf(++seq);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return hex(b);
	}

	String smsCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** The SMS gateway stand-in: one line "<phone> <code>" per message. */
	void sendSms(String phone, String code) throws IOException {
		if (smsFile.getParent() != null)
			Files.createDirectories(smsFile.getParent());
		Files.write(smsFile, (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	static String hash(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))).toUpperCase();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** Keeps an uploaded file under a short name (the app takes names of at most 30 chars as files). */
	String store(String filename, byte[] data) {
		String ext = filename != null && filename.matches(".*\\.(png|jpg|jpeg|gif)$")
				? filename.substring(filename.lastIndexOf('.')) : ".jpg";
		String name = "u" + now("yyMMddHHmmss") + "_" + nextId() + ext;
		uploads.put(name, data);
		return name;
	}

	static Path path(String prop, String def) {
		return Paths.get(System.getProperty(prop, def));
	}
}
