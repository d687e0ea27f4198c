// Stand-in for the app's server (accounts and sign-in, messages, updates, ads, push product, feedback,
// analytics, face key points), and of the sign-in and sharing services of the social networks the app binds,
// which can't be had here: a small in-memory HTTP server on the JDK's com.sun.net.httpserver, answering each
// request from what it was sent.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meiren.FlawlessFace.FlawlessFaceLib;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Keeps accounts, tokens, uploads, reports and generated files only in the memory of one instance,
 * so after stop a new start begins empty, unlike the services it imitates. The network sign-in
 * pages answer from the same local server as the app's own calls, under sns/.
 */
public final class ShowServer {
	public static final String LATEST_VERSION = "2.1";
	public static final String PRODUCT_DESCRIPTION = "Put your pictures in frames & share them.";
	private static final List<Integer> CODES = Arrays.asList(1, 2, 3, 4, 5, 10, 11, 12, 13, 100, 101, 102, 103, 104, 200);
	private static final String[] PROFILE = { "username", "sex", "country", "state", "city", "region", "address", "zipcode", "mobile", "birthday", "qq" };
	private static final String[] PROFILE_OUT = { "email", "username", "sex", "country", "state", "city", "address", "zipcode", "mobile", "birthday", "qq" };
	private static final List<String> NETS = Arrays.asList("sina", "tencent", "qzone", "renren");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static ShowServer running;

	private final String base, basePath;
	private final HttpServer http;
	private final ExecutorService pool;
	private final SecureRandom random = new SecureRandom();
	private final String released = LocalDate.now().toString();
	private final Map<Integer, Account> byId = new HashMap<Integer, Account>();
	private final Map<String, Account> byEmail = new HashMap<String, Account>();
	private final Map<String, Account> byNetwork = new HashMap<String, Account>();
	private final Map<Integer, String> answerNext = new HashMap<Integer, String>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>(), analytics = new ArrayList<JsonObject>();
	private final List<String> forgotten = new ArrayList<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, NetUser> netTokens = new HashMap<String, NetUser>();
	private final List<Upload> uploads = new ArrayList<Upload>();

	/** A user of a network's stand-in, made when its sign-in page is allowed, with the token handed out then. */
	private record NetUser(String tag, String uid, String openid, String name, String token) {
	}

	/** A picture shared through a network's stand-in, with the status text sent along. */
	public static final class Upload {
		public final String tag, status;
		public final byte[] pic;

		Upload(String tag, String status, byte[] pic) {
			this.tag = tag;
			this.status = status;
			this.pic = pic;
		}
	}

	private static final class Account {
		final int id;
		String email, password, token;
		final Map<String, String> profile = new LinkedHashMap<String, String>();

		Account(int id) {
			this.id = id;
			profile.put("sex", "1");
			profile.put("birthday", "1990-1-1");
		}

		String get(String key) {
			String v = "email".equals(key) ? email : profile.get(key);
			return v == null ? "" : v;
		}
	}

	private ShowServer(String baseUrl) throws IOException {
		URI uri = URI.create(baseUrl);
		base = baseUrl;
		basePath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ShowServer");
			t.setDaemon(true);
			return t;
		});
		// Always listens on the loopback address at the base URL's port, whatever host the URL
		// names, so only this machine can reach it.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static synchronized ShowServer start(String baseUrl) {
		if (running == null) {
			try {
				running = new ShowServer(baseUrl);
			} catch (IOException e) {
				throw new IllegalStateException("cannot start the stand-in server at " + baseUrl, e);
			}
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.pool.shutdown();
			running = null;
		}
	}

	public static synchronized ShowServer get() {
		return running;
	}

	public synchronized void answerNext(int requestCode, String appResCode) {
		answerNext.put(requestCode, appResCode);
	}

	public synchronized List<JsonObject> feedback() {
		return new ArrayList<JsonObject>(feedback);
	}

	public synchronized List<JsonObject> analytics() {
		return new ArrayList<JsonObject>(analytics);
	}

	public synchronized List<String> forgottenPasswordMails() {
		return new ArrayList<String>(forgotten);
	}

	public synchronized List<Upload> uploads() {
		List<Upload> copies = new ArrayList<Upload>();
		for (Upload u : uploads) {
			copies.add(new Upload(u.tag, u.status, u.pic.clone()));
		}
		return copies;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rel = path.startsWith(basePath) ? path.substring(basePath.length()) : null;
			byte[] body = ex.getRequestBody().readAllBytes();
			boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
			if (rel != null && rel.startsWith("api/") && post) {
				int code = rel.substring(4).matches("\\d{1,4}") ? Integer.parseInt(rel.substring(4)) : -1;
				if (!CODES.contains(code)) {
					send(ex, 404, "text/plain", bytes("not found"));
					return;
				}
				String reply = rpc(code, new String(body, StandardCharsets.UTF_8)).toString();
				send(ex, 200, "application/json; charset=UTF-8", bytes(reply));
			} else if (rel != null && (rel.equals("corekey/") || rel.equals("corekey")) && post) {
				byte[] points = keyPoints(parts(ex.getRequestHeaders().getFirst("Content-Type"), body).get("rect"));
				if (points == null) {
					send(ex, 400, "text/plain", bytes("no readable rect"));
				} else {
					send(ex, 200, "application/octet-stream", points);
				}
			} else if (rel != null && rel.startsWith("sns/")) {
				sns(ex, rel.substring(4), body, post);
			} else {
				byte[] file = rel == null ? null : file(rel);
				if (file == null) {
					send(ex, 404, "text/plain", bytes("not found"));
				} else {
					send(ex, 200, rel.endsWith(".apk") ? "application/vnd.android.package-archive"
							: rel.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8", file);
				}
			}
		} finally {
			ex.close();
		}
	}

	/** A network's stand-in: its sign-in page, the allow step handing a token back, its user, and picture upload. */
	private void sns(HttpExchange ex, String rel, byte[] body, boolean post) throws IOException {
		String[] p = rel.split("/", -1);
		String tag = p.length == 2 ? p[0] : "", act = p.length == 2 ? p[1] : "", json = "application/json; charset=UTF-8";
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String r = q.get("redirect_uri");
		boolean signIn = act.equals("authorize") || act.equals("allow");
		if (!(signIn || act.equals("user") || act.equals("upload")) || post != act.equals("upload")) {
			send(ex, 404, "text/plain", bytes("not found"));
		} else if (!NETS.contains(tag) || signIn && (r == null || r.isEmpty())) {
			send(ex, 400, "text/plain", bytes("unknown network or no redirect_uri"));
		} else if (act.equals("authorize")) {
			String title = "Sign in to " + tag + " (stand-in)";
			send(ex, 200, "text/html; charset=UTF-8", page(title, "<p>The app asks to use your account and share pictures.</p><a id=\"allow\" href=\""
					+ html(base + "sns/" + tag + "/allow?redirect_uri=" + enc(r)) + "\">Allow</a> <a id=\"deny\" href=\""
					+ html(then(r, "error=access_denied")) + "\">Deny</a>"));
		} else if (act.equals("allow")) {
			// Unlike a real network's sign-in, allowing asks for no password and makes a new user
			// on every visit. The token handed back never expires here, although the redirect
			// reports expires_in=86400.
			NetUser u = allow(tag);
			ex.getResponseHeaders().set("Location", then(r, "access_token=" + u.token() + "&expires_in=86400&uid=" + u.uid()
					+ (u.openid() == null ? "" : "&openid=" + u.openid())));
			send(ex, 302, "text/plain", new byte[0]);
		} else {
			Map<String, byte[]> parts = post ? parts(ex.getRequestHeaders().getFirst("Content-Type"), body) : null;
			NetUser u = holder(tag, post ? text(parts.get("access_token")) : q.get("access_token"));
			byte[] pic = post ? parts.get("pic") : null;
			if (u == null) {
				send(ex, 401, json, bytes(obj("error", "invalid_token").toString()));
			} else if (!post) {
				send(ex, 200, json, bytes(obj("name", u.name(), "uid", u.uid(), "openid", u.openid() == null ? "" : u.openid()).toString()));
			} else if (pic == null || pic.length == 0) {
				send(ex, 400, "text/plain", bytes("no pic"));
			} else {
				String status = text(parts.get("status")), id;
				synchronized (this) {
					// The picture is only kept for uploads() to hand back, and nothing is
					// published as a real network would do.
					uploads.add(new Upload(tag, status == null ? "" : status, pic));
					id = String.valueOf(uploads.size());
				}
				send(ex, 200, json, bytes(obj("id", id).toString()));
			}
		}
	}

	private synchronized NetUser allow(String tag) {
		int n = netTokens.size() + 1;
		NetUser u = new NetUser(tag, String.valueOf(n), tag.equals("qzone") || tag.equals("tencent") ? token() : null, tag + " user " + n, token());
		netTokens.put(u.token(), u);
		return u;
	}

	/** The user the token was handed out to by the tag's stand-in, or null. */
	private synchronized NetUser holder(String tag, String token) {
		NetUser u = token == null ? null : netTokens.get(token);
		return u != null && u.tag().equals(tag) ? u : null;
	}

	/** The parts of a multipart/form-data body by name, empty when the type names no boundary. */
	static Map<String, byte[]> parts(String type, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int b = type == null ? -1 : type.indexOf("boundary=");
		String delim = b < 0 ? null : "--" + type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (int at = delim == null ? -1 : s.indexOf(delim); at >= 0 && !s.startsWith("--", at + delim.length());) {
			int head = at + delim.length(), content = s.indexOf("\r\n\r\n", head);
			int end = content < 0 ? -1 : s.indexOf("\r\n" + delim, content + 4);
			if (end < 0) {
				break;
			}
			Matcher m = PART_NAME.matcher(s.substring(head, content));
			if (m.find()) {
				parts.put(m.group(1), Arrays.copyOfRange(body, content + 4, end));
			}
			at = end + 2;
		}
		return parts;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			String[] p = kv.split("=", 2);
			try {
				q.putIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p.length < 2 ? "" : p[1], StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// a malformed pair is left out
			}
		}
		return q;
	}

	/** The url with the parameters added to its query. */
	private static String then(String url, String params) {
		return url + (url.contains("?") ? "&" : "?") + params;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** A plain HTML page headed by its title. */
	private static byte[] page(String title, String body) {
		return bytes("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>");
	}

	private static String text(byte[] b) {
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JsonObject rpc(int code, String text) {
		String key = code == 100 ? "code" : "app_res_code";
		// A code queued by answerNext is returned once for that request code, before the body is
		// even parsed, so even malformed input gets the queued answer.
		String forced = answerNext.remove(code);
		if (forced != null) {
			return obj(key, forced);
		}
		JsonObject req;
		try {
			JsonElement e = JsonParser.parseString(text);
			if (!e.isJsonObject()) {
				return obj(key, "-201");
			}
			req = e.getAsJsonObject();
		} catch (RuntimeException e) {
			return obj(key, "-201");
		}
		return switch (code) {
		case 1 -> register(req);
		case 2 -> login(req);
		case 3 -> network("sina", "uid", req);
		case 4 -> network("qzone", "openid", req);
		case 5 -> network("renren", null, req);
		case 10, 11, 12 -> account(code, req);
		case 13 -> str(req, "email") == null || !byEmail.containsKey(str(req, "email").toLowerCase()) ? res("-208") : keep(forgotten, str(req, "email"));
		case 100 -> messages();
		case 101 -> keep(analytics, req);
		case 102 -> checkUpdate(req);
		case 103 -> ads();
		case 104 -> pushProduct();
		default -> str(req, "contents") == null || str(req, "contents").isEmpty() ? res("-201") : keep(feedback, req);
		};
	}

	private static <T> JsonObject keep(List<T> list, T item) {
		list.add(item);
		return res("200");
	}

	private JsonObject register(JsonObject req) {
		String email = str(req, "email"), password = str(req, "password"), username = str(req, "username");
		if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+")) {
			return res("-203");
		}
		if (password == null || password.isEmpty()) {
			return res("-205");
		}
		if (byEmail.containsKey(email.toLowerCase())) {
			return res("-204");
		}
		Account a = newAccount();
		a.email = email;
		a.password = password;
		a.profile.put("username", username == null ? "" : username);
		byEmail.put(email.toLowerCase(), a);
		return obj("app_res_code", "200", "userid", String.valueOf(a.id), "access_token", a.token);
	}

	private JsonObject login(JsonObject req) {
		String email = str(req, "email");
		Account a = email == null ? null : byEmail.get(email.toLowerCase());
		if (a == null) {
			return res("-208");
		}
		if (!a.password.equals(str(req, "password"))) {
			return res("-213");
		}
		a.token = token();
		return obj("app_res_code", "200", "userid", String.valueOf(a.id), "access_token", a.token, "username", a.get("username"), "verify", "0");
	}

	/** Signs in with a token the network's stand-in handed out; the idField, when given, must name the token's user. */
	private JsonObject network(String net, String idField, JsonObject req) {
		NetUser u = holder(net, str(req, "sns_access_token"));
		if (u == null || idField != null && !(idField.equals("uid") ? u.uid() : u.openid()).equals(str(req, idField))) {
			return res("-308");
		}
		Account a = byNetwork.get(net + ":" + u.uid());
		if (a == null) {
			a = newAccount();
			a.profile.put("username", u.name());
			byNetwork.put(net + ":" + u.uid(), a);
		} else {
			a.token = token();
		}
		return obj("app_res_code", "200", "userid", String.valueOf(a.id), "access_token", a.token, "nickname", u.name(),
				"sex", a.get("sex"), "profile_image_url", base + "files/profile.png");
	}

	private JsonObject account(int code, JsonObject req) {
		Account a;
		try {
			a = byId.get(Integer.parseInt(str(req, "userid")));
		} catch (RuntimeException e) {
			a = null;
		}
		if (a == null || !a.token.equals(str(req, "access_token"))) {
			return res("-308");
		}
		JsonObject r = res("200");
		if (code == 10) {
			for (String f : PROFILE) {
				if (str(req, f) != null) {
					a.profile.put(f, str(req, f));
				}
			}
		} else if (code == 11) {
			r.addProperty("userid", String.valueOf(a.id));
			for (String f : PROFILE_OUT) {
				r.addProperty(f, a.get(f));
			}
		} else if (a.password == null || !a.password.equals(str(req, "oldpwd"))) {
			return res("-215");
		} else {
			String newpwd = str(req, "newpwd");
			if (newpwd == null || newpwd.isEmpty()) {
				return res("-205");
			}
			a.password = newpwd;
		}
		return r;
	}

	private JsonObject messages() {
		JsonObject r = obj("code", "200");
		JsonArray list = new JsonArray();
		String[][] msgs = { { "Welcome! New makeup styles are waiting for you.", "pages/update.html" },
				{ "Share your new look with your friends.", "pages/ad.html" } };
		for (int i = 0; i < msgs.length; i++) {
			list.add(obj("MsgID", String.valueOf(1001 + i), "Msg", enc(msgs[i][0]), "Url", enc(base + msgs[i][1]),
					"ExpiredDate", LocalDate.now().plusMonths(6).toString(), "IsPrivate", "0", "UserName", enc("Show team")));
		}
		r.add("Lists", list);
		return r;
	}

	private JsonObject checkUpdate(JsonObject req) {
		byte[] apk = file("files/show.apk");
		JsonObject r = obj("app_res_code", "200", "version", LATEST_VERSION, "size", String.valueOf(apk.length),
				"installsize", String.valueOf(apk.length * 3), "updateurl", enc(base + "files/show.apk"),
				"detailurl", enc(base + "pages/update.html"), "releasedate", released, "md5", md5(apk),
				"isnew", older(str(req, "version"), LATEST_VERSION) ? "yes" : "no");
		JsonArray funs = one(obj("fun", enc("More makeup styles;Faster face finding")));
		funs.add(obj("fun", enc("Sharper photos")));
		r.add("Lists", funs);
		return r;
	}

	/** True when version is lower than latest, or missing or unparsable. */
	static boolean older(String version, String latest) {
		try {
			String[] a = version.trim().split("\\."), b = latest.split("\\.");
			for (int i = 0; i < Math.max(a.length, b.length); i++) {
				int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
				if (x != y) {
					return x < y;
				}
			}
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}

	private JsonObject ads() {
		JsonObject r = res("200");
		String[] levels = { "Low", "Mid", "High" };
		for (int i = 0; i < levels.length; i++) {
			r.add("POP_Push_" + levels[i], one(obj("id", String.valueOf(i + 1), "title", enc(levels[i] + " offer: try the new styles"),
					"startdate", LocalDate.now().toString(), "expiredate", LocalDate.now().plusYears(1).toString(),
					"url", enc(base + "files/ad_" + levels[i].toLowerCase() + ".png"), "linkurl", enc(base + "pages/ad.html"))));
		}
		return r;
	}

	private JsonObject pushProduct() {
		JsonObject r = res("200");
		r.add("list", one(obj("md5", md5(file("files/product.apk")), "title", enc("Photo Frames"),
				"appdesc", enc(PRODUCT_DESCRIPTION), "appdownloadurl", enc(base + "files/product.apk"))));
		return r;
	}

	/** 95 (x, y) float pairs over the rect part's {left, top, width, height}, or null without one. */
	static byte[] keyPoints(byte[] rect) {
		if (rect == null || rect.length < 16) {
			return null;
		}
		ByteBuffer in = ByteBuffer.wrap(rect, 0, 16).order(ByteOrder.LITTLE_ENDIAN);
		int left = in.getInt(), top = in.getInt(), width = in.getInt(), height = in.getInt();
		if (width <= 0 || height <= 0) {
			return null;
		}
		int[] pts = FlawlessFaceLib.layout(new int[] { left, top, left + width, top + height });
		ByteBuffer out = ByteBuffer.allocate(pts.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int p : pts) {
			out.putFloat(p);
		}
		return out.array();
	}

	private synchronized byte[] file(String rel) {
		byte[] b = files.get(rel);
		if (b != null) {
			return b;
		}
		// The app and product packages are zips holding one text entry, not installable packages.
		// So the size and md5 that checkUpdate and pushProduct report describe these zips.
		if (rel.equals("files/show.apk")) {
			b = zip("The app, version " + LATEST_VERSION + ", as handed out by the stand-in server.");
		} else if (rel.equals("files/product.apk")) {
			b = zip("Photo Frames, the product the stand-in server pushes.");
		} else if (rel.equals("files/ad_low.png")) {
			b = png(320, 100, 0xff2e7d32, false);
		} else if (rel.equals("files/ad_mid.png")) {
			b = png(320, 100, 0xff1565c0, false);
		} else if (rel.equals("files/ad_high.png")) {
			b = png(320, 100, 0xffc62828, false);
		} else if (rel.equals("files/profile.png")) {
			b = png(96, 96, 0xffef6c00, true);
		} else if (rel.equals("pages/ad.html") || rel.equals("pages/update.html")) {
			String title = rel.equals("pages/ad.html") ? "New styles" : "What's new in " + LATEST_VERSION;
			b = page(title, "<p>More makeup styles and faster face finding.</p>");
		} else {
			return null;
		}
		files.put(rel, b);
		return b;
	}

	private static byte[] zip(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(bytes)) {
				ZipEntry e = new ZipEntry("assets/about.txt");
				e.setTime(0);
				z.putNextEntry(e);
				z.write(text.getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A filled rectangle over the whole picture, or a filled circle on a clear ground. */
	private static byte[] png(int w, int h, int argb, boolean circle) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float dx = (x + 0.5f) / w - 0.5f, dy = (y + 0.5f) / h - 0.5f;
				img.setRGB(x, y, !circle || dx * dx + dy * dy <= 0.25f ? argb : 0);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Account newAccount() {
		Account a = new Account(byId.size() + 1);
		a.token = token();
		byId.put(a.id, a);
		return a;
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return hex(b);
	}

	private static String md5(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		}
		return sb.toString();
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static JsonObject res(String code) {
		return obj("app_res_code", code);
	}

	/** An object of the given key, value pairs. */
	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JsonArray one(JsonObject item) {
		JsonArray a = new JsonArray();
		a.add(item);
		return a;
	}

	/** The field as a string, or null when missing or null. */
	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
