/*
 * Local stand-in of the app's server (the news API, its web pages and the /upload/ images).
 * It answers every host name the app uses alike, keeps its state in memory (seeded from
 * stubs/server/seed.json) and hands SMS verification codes to a stand-in gateway: a file.
 * Run: java -cp <classes>:fastjson.jar -Dport=80 -Dseed=stubs/server/seed.json
 *      -Dsms.file=target/sms.txt stubserver.NewsServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class NewsServer {

	/** One request: action path ("Home/News/pllist"), merged parameters, uploaded files. */
	static class Req {
		String action;
		String[] segs;
		final Map<String, String> p = new HashMap<>();
		final Map<String, List<Part>> files = new HashMap<>();

		String p(String key) {
			String v = p.get(key);
			return v == null ? null : v.trim();
		}

		boolean has(String key) {
			String v = p(key);
			return v != null && !v.isEmpty();
		}
	}

	static class Part {
		String filename;
		byte[] data;
	}

	/** A reply: status, content type and body. */
	static class Res {
		final int status;
		final String type;
		final byte[] body;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Res json(Object o) {
			return new Res(200, "application/json; charset=utf-8",
					JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
		}

		static Res html(String s) {
			return new Res(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Res notFound() {
			return new Res(404, "text/plain; charset=utf-8", "404 not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(System.getProperty("port", "80"));
		Store store = new Store(Store.path("seed", "stubs/server/seed.json"), Store.path("sms.file", "target/sms.txt"));
		Api api = new Api(store);
		Pages pages = new Pages(store);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			Res res;
			try {
				Req req = parse(ex);
				synchronized (store) {
					res = req.action.startsWith("upload/") ? pages.upload(req.action.substring(7)) : api.handle(req);
					if (res == null)
						res = pages.handle(req);
				}
			} catch (Exception e) {
				e.printStackTrace();
				res = new Res(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			if (res == null)
				res = Res.notFound();
			ex.getResponseHeaders().set("Content-Type", res.type);
			boolean head = "HEAD".equals(ex.getRequestMethod());
			ex.sendResponseHeaders(res.status, head ? -1 : res.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				if (!head)
					os.write(res.body);
			}
		});
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}

	/** Path segments after the action come as key/value pairs (ThinkPHP style); then query, form or multipart. */
	static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		String path = ex.getRequestURI().getRawPath();
		List<String> segs = new ArrayList<>();
		for (String s : path.split("/"))
			if (!s.isEmpty())
				segs.add(decode(s.replace("+", "%2B")));
		if (!segs.isEmpty() && segs.get(0).equals("index.php"))
			segs.remove(0);
		r.segs = segs.toArray(new String[0]);
		int n = Math.min(3, segs.size());
		if (!segs.isEmpty() && segs.get(0).equals("upload"))
			n = segs.size();
		r.action = String.join("/", segs.subList(0, n));
		for (int i = n; i + 1 < segs.size(); i += 2)
			r.p.put(segs.get(i), segs.get(i + 1));
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/form-data"))
			multipart(r, body, ct);
		else if (body.length > 0)
			form(r, new String(body, StandardCharsets.UTF_8));
		return r;
	}

	static void form(Req r, String s) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			r.p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** multipart/form-data: text parts become parameters, file parts (repeated names allowed) files. */
	static void multipart(Req r, byte[] body, String ct) {
		String b = null;
		for (String s : ct.split(";")) {
			s = s.trim();
			if (s.startsWith("boundary="))
				b = s.substring(9).replace("\"", "");
		}
		if (b == null)
			return;
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					Part part = new Part();
					part.filename = filename;
					part.data = data;
					r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
				} else
					r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
