// Part of the local stand-in of the app's server (see NewsServer.java).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.NewsServer.Req;
import stubserver.NewsServer.Res;

/** The HTML pages the app's WebViews load and shares link to, and the /upload/ files. */
class Pages {
	private final Store s;
	private final Map<String, byte[]> generated = new HashMap<>();

	Pages(Store s) {
		this.s = s;
	}

	Res handle(Req r) {
		switch (r.action) {
		case "Home/Xinwen/index": return news(r.p("xinwenid"), false);
		case "Home/Xinwen/fenxiang": return news(r.p("id"), true);
		case "Home/Xinwen/videoH5": return media(r.p("newid"));
		case "Home/Server/servernewsh5": return serverNews(r);
		case "Home/Press/page": return pressPage(r.p("date"), r.p("no"));
		case "Home/Press/article": return pressArticle(r.p("id"));
		case "Home/Shop/field": return publicationField(r.p("id"));
		case "Home/Index/tougao": return text(s.seed.getJSONObject("tougao"));
		case "Home/Index/about": return text(s.seed.getJSONObject("about"));
		case "Home/Version/index": return Res.html(page("版本信息", "<h2>客户端版本</h2><p>最新版本："
				+ esc(s.seed.getJSONObject("version").getString("latest")) + "</p>"));
		default: return null;
		}
	}

	static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title><style>"
				+ "body{font-family:sans-serif;margin:12px;line-height:1.6;color:#222}img,video,audio{max-width:100%}"
				+ "h1{font-size:20px}.t{color:#888;font-size:13px}a{color:#c0392b}li{margin:6px 0}</style></head><body>"
				+ body + "</body></html>";
	}

	static String paras(JSONArray body) {
		StringBuilder sb = new StringBuilder();
		if (body != null)
			for (Object p : body)
				sb.append("<p>").append(esc(String.valueOf(p))).append("</p>");
		return sb.toString();
	}

	static String img(String url) {
		return url == null || url.isEmpty() ? "" : "<p><img src=\"" + esc(url) + "\"></p>";
	}

	private static String head(String title, String meta) {
		return "<h1>" + esc(title) + "</h1><p class=\"t\">" + esc(meta) + "</p>";
	}

	private String channelName(String id) {
		JSONObject c = Store.find(s.channels, "channelID", id);
		return c == null ? "" : c.getString("name");
	}

	private Res news(String nid, boolean share) {
		JSONObject n = s.newsItem(nid);
		if (n == null)
			return null;
		StringBuilder b = new StringBuilder(head(n.getString("title"), n.getString("time") + "  " + channelName(n.getString("channelID"))));
		JSONArray pics = n.getJSONArray("pictures");
		if (pics != null)
			for (Object p : pics)
				b.append(img(((JSONObject) p).getString("image"))).append("<p>")
						.append(esc(((JSONObject) p).getString("content"))).append("</p>");
		else
			b.append(img(n.getString("image")));
		b.append(paras(n.getJSONArray("body")));
		b.append("<p class=\"t\">评论 ").append(s.commentCount(nid)).append("</p>");
		if (share)
			b.append("<p class=\"t\">来自本报客户端</p>");
		return Res.html(page(n.getString("title"), b.toString()));
	}

	private Res media(String nid) {
		JSONObject n = s.newsItem(nid);
		if (n == null)
			return null;
		String tag = "4".equals(n.getString("type")) ? "audio" : "video";
		return Res.html(page(n.getString("title"), head(n.getString("title"), n.getString("time"))
				+ "<" + tag + " controls poster=\"" + esc(n.getString("image")) + "\" src=\"" + esc(n.getString("image1"))
				+ "\"></" + tag + ">" + paras(n.getJSONArray("body")) + "<p class=\"t\">播放 " + n.getIntValue("bofangcs")
				+ " 次  赞 " + s.newsZan(n) + "</p>"));
	}

	private Res serverNews(Req r) {
		String id = r.has("newid") ? r.p("newid") : r.segs.length > 5 ? r.segs[5] : null; // .../fenxiang/id/<id>
		JSONObject n = s.serverNewsItem(id);
		if (n == null)
			return null;
		JSONObject sv = Store.find(s.services, "id", n.getString("serverid"));
		return Res.html(page(n.getString("title"), head(n.getString("title"), n.getString("time") + "  "
				+ (sv == null ? "" : sv.getString("name"))) + img(n.getString("img")) + paras(n.getJSONArray("body"))));
	}

	private Res pressPage(String date, String no) {
		JSONObject issue = Store.find(s.issues, "date", date);
		if (issue == null)
			return null;
		JSONObject pg = null;
		for (Object p : issue.getJSONArray("pages"))
			if (((JSONObject) p).getString("no").equals(no))
				pg = (JSONObject) p;
		if (pg == null)
			return null;
		StringBuilder b = new StringBuilder(head("第" + no + "版：" + pg.getString("title"), date));
		b.append(img(pg.getString("image"))).append("<ul>");
		for (Object x : issue.getJSONArray("articles")) {
			JSONObject a = (JSONObject) x;
			if (a.getString("page").equals(no))
				b.append("<li><a href=\"http://").append(s.seed.getString("webHost")).append("/Home/Press/article/id/")
						.append(a.getString("id")).append("\">").append(esc(a.getString("title"))).append("</a></li>");
		}
		return Res.html(page(pg.getString("title"), b.append("</ul>").toString()));
	}

	private Res pressArticle(String id) {
		for (JSONObject issue : s.issues)
			for (Object x : issue.getJSONArray("articles")) {
				JSONObject a = (JSONObject) x;
				if (a.getString("id").equals(id))
					return Res.html(page(a.getString("title"), head(a.getString("title"), issue.getString("date")
							+ "  第" + a.getString("page") + "版") + img(a.getString("image")) + paras(a.getJSONArray("body"))));
			}
		return null;
	}

	private Res publicationField(String id) {
		for (JSONObject p : s.publications)
			for (Object x : p.getJSONArray("fields")) {
				JSONObject f = (JSONObject) x;
				if (f.getString("id").equals(id))
					return Res.html(page(f.getString("title"), head(f.getString("title"), p.getString("name") + "  "
							+ f.getString("name")) + paras(f.getJSONArray("body"))));
			}
		return null;
	}

	private Res text(JSONObject t) {
		return Res.html(page(t.getString("title"), "<h1>" + esc(t.getString("title")) + "</h1>" + paras(t.getJSONArray("body"))));
	}

	// ---- /upload/ ----
	Res upload(String name) throws IOException {
		byte[] b = s.uploads.get(name);
		if (b != null)
			return new Res(200, type(b), b);
		if (!s.seededFiles.contains(name))
			return null;
		b = generated.get(name);
		if (b == null) {
			b = name.endsWith(".wav") ? tone() : placeholder(name);
			generated.put(name, b);
		}
		return new Res(200, type(b), b);
	}

	static String type(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P')
			return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'R' && b[1] == 'I')
			return "audio/wav";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I')
			return "image/gif";
		return "application/octet-stream";
	}

	/** A plain image in a colour of its own: darker band at the bottom, square for avatars and icons. */
	static byte[] placeholder(String name) throws IOException {
		boolean square = name.startsWith("avatar") || name.startsWith("service");
		int w = square ? 120 : 320, h = square ? 120 : 200;
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.setColor(c.darker());
		g.fillRect(0, h * 3 / 4, w, h / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	/** Two seconds of a quiet 440 Hz tone, 8 kHz 8-bit mono WAV. */
	static byte[] tone() {
		int n = 16000;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++)
			b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		return b.array();
	}
}
