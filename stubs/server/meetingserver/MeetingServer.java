/*
 * Stand-in for the meeting service's HTTP server, written from the library's requests (login,
 * short link, client login, customer logo, feedback upload) and help links; not the real service.
 * It runs on this machine only: HTTPS on 127.0.0.1:8443 with a certificate made by the JDK's
 * keytool, plain HTTP on 8080 (feedback files) and 8888 (feedback messages). Its data:
 * stubs/server/meetings.properties, and the help pages in stubs/server/help.
 */
package meetingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MeetingServer {
	static final String HOST = "127.0.0.1";
	static final int HTTPS_PORT = 8443;
	static final int UPLOAD_PORT = 8080;
	static final int MESSAGE_PORT = 8888;
	static final String PASSWORD = "changeit";
	static final File DATA_DIR = new File("stubs/server");
	static final File WORK_DIR = new File("target/stub-server");
	static final File KEYSTORE = new File(WORK_DIR, "keystore.p12");
	static final File UPLOADS = new File(WORK_DIR, "uploads");
	private static final String BASE = "https://" + HOST + ":" + HTTPS_PORT;
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();
	/** userSign -> meeting id ("" for the account of clientLogin). */
	private static final Map<String, String> SIGNS = new ConcurrentHashMap<String, String>();

	private static Properties data;
	private static HttpsServer https;
	private static HttpServer upload;
	private static HttpServer message;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("meeting server: " + BASE + ", feedback files http://" + HOST + ":" + UPLOAD_PORT
				+ ", feedback messages http://" + HOST + ":" + MESSAGE_PORT);
		System.out.println("account: " + data.getProperty("account.name") + " / " + data.getProperty("account.password"));
		for (String id : ids()) {
			System.out.println("meeting " + id + " \"" + m(id, "title") + "\": attendee code " + m(id, "attendeeCode")
					+ ", host code " + m(id, "hostCode") + ", meetingType " + m(id, "meetingType")
					+ (m(id, "logo").isEmpty() ? "" : ", logo " + m(id, "logo")));
		}
	}

	public static synchronized void start() throws Exception {
		if (https != null) {
			return;
		}
		data = new Properties();
		InputStream in = new FileInputStream(new File(DATA_DIR, "meetings.properties"));
		try {
			data.load(in);
		} finally {
			in.close();
		}
		UPLOADS.mkdirs();
		if (!KEYSTORE.isFile()) {
			File tool = new File(System.getProperty("java.home"), "bin/keytool");
			Process p = new ProcessBuilder(tool.isFile() ? tool.getPath() : "keytool", "-genkeypair",
					"-alias", "meetingserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + HOST, "-ext", "SAN=ip:" + HOST + ",dns:localhost",
					"-storetype", "PKCS12", "-keystore", KEYSTORE.getPath(),
					"-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		in = new FileInputStream(KEYSTORE);
		try {
			ks.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/rest/user/quickLoginNet", api(new Api() {
			public Object answer(JSONObject q) throws Exception {
				return login(q);
			}
		}));
		https.createContext("/rest/confManage/getShortUrlBoning", api(new Api() {
			public Object answer(JSONObject q) throws Exception {
				String id = meetingByCode(q.optString("pCode"));
				if (!SIGNS.containsKey(q.optString("userSign")) || id == null) {
					return new JSONObject().put("errorCode", "1");
				}
				return new JSONObject().put("errorCode", "0").put("shortUrl", BASE + "/s/" + id);
			}
		}));
		https.createContext("/rest/server/clientLogin", api(new Api() {
			public Object answer(JSONObject q) throws Exception {
				if (!q.optString("loginName").equals(data.getProperty("account.name"))
						|| !q.optString("pwd").equals(data.getProperty("account.password"))) {
					return new JSONObject().put("errorCode", "1").put("userSign", "");
				}
				return new JSONObject().put("errorCode", "0").put("userSign", newSign(""));
			}
		}));
		https.createContext("/rest/user/getCustomerConfig", api(new Api() {
			public Object answer(JSONObject q) throws Exception {
				String id = SIGNS.get(q.optString("userSign"));
				if (id == null) {
					return new JSONObject().put("errorCode", "1");
				}
				boolean logo = !m(id, "logo").isEmpty();
				return new JSONObject().put("errorCode", "0").put("netCustomize", logo ? "1" : "0")
						.put("netCustomizeFid", m(id, "logo")).put("netCustomizeTs", m(id, "logoTs"));
			}
		}));
		https.createContext("/rest/file/customLogo", api(new Api() {
			public Object answer(JSONObject q) throws Exception {
				String id = SIGNS.get(q.optString("userSign"));
				if (id == null || m(id, "logo").isEmpty() || !m(id, "logo").equals(q.optString("fid"))) {
					return null;
				}
				return Files.readAllBytes(new File(DATA_DIR, m(id, "logo")).toPath());
			}
		}));
		https.createContext("/s/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String id = ex.getRequestURI().getPath().substring(3);
				if (!ids().contains(id)) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				String page = m(id, "title") + "\nMeeting code: " + m(id, "attendeeCode")
						+ "\nAccess number: " + m(id, "accessNumber") + "\n";
				send(ex, 200, "text/plain;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			}
		});
		https.createContext("/help/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				File page = new File(DATA_DIR, "help/" + new File(ex.getRequestURI().getPath()).getName());
				if (!page.isFile()) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				send(ex, 200, "text/html;charset=UTF-8", Files.readAllBytes(page.toPath()));
			}
		});

		upload = HttpServer.create(new InetSocketAddress(HOST, UPLOAD_PORT), 0);
		upload.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String fid = new File(query(ex.getRequestURI().getRawQuery(), "fid")).getName();
				for (Map.Entry<String, byte[]> part : parts(ex)) {
					if ("file".equals(part.getKey())) {
						OutputStream out = new FileOutputStream(new File(UPLOADS, fid + ".zip"));
						out.write(part.getValue());
						out.close();
					}
				}
				send(ex, 200, "application/json", "{\"errorCode\":\"0\"}".getBytes(StandardCharsets.UTF_8));
			}
		});

		message = HttpServer.create(new InetSocketAddress(HOST, MESSAGE_PORT), 0);
		message.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				StringBuilder fields = new StringBuilder();
				String fid = "";
				for (Map.Entry<String, byte[]> part : parts(ex)) {
					String value = new String(part.getValue(), StandardCharsets.UTF_8);
					fields.append(part.getKey()).append('=').append(value).append('\n');
					if ("file".equals(part.getKey()) && value.indexOf('?') >= 0) {
						fid = new File(query(value.substring(value.indexOf('?') + 1), "fid")).getName();
					}
				}
				String code = "1";
				if (!fid.isEmpty() && new File(UPLOADS, fid + ".zip").isFile()) {
					Files.write(new File(UPLOADS, fid + ".txt").toPath(), fields.toString().getBytes(StandardCharsets.UTF_8));
					code = "0";
				}
				send(ex, 200, "application/json", ("{\"errorCode\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
			}
		});

		https.start();
		upload.start();
		message.start();
	}

	public static synchronized void stop() {
		if (https == null) {
			return;
		}
		https.stop(0);
		upload.stop(0);
		message.stop(0);
		https = null;
		upload = null;
		message = null;
	}

	/** Answers 90001 for an empty code, 90002 for an unknown one (LoginRequestParam's messages). */
	static JSONObject login(JSONObject q) throws Exception {
		String code = q.optString("pCode").trim();
		if (code.isEmpty()) {
			return new JSONObject().put("errorCode", "90001");
		}
		String id = meetingByCode(code);
		if (id == null) {
			return new JSONObject().put("errorCode", "90002");
		}
		String key = random(8);
		boolean host = code.equals(m(id, "hostCode"));
		JSONObject a = new JSONObject().put("errorCode", "0").put("launcherCode", "room-" + id + "?name="
				+ URLEncoder.encode(q.optString("username"), "UTF-8").replace("+", "%20") + (host ? "&role=host" : ""))
				.put("deskey", key).put("gPcode", encrypt(m(id, "attendeeCode"), key))
				.put("userSign", newSign(id)).put("confName", m(id, "title"))
				.put("maxFps", m(id, "maxFps")).put("dropFrames", "1")
				.put("maxOpenDocument", m(id, "maxOpenDocument"))
				.put("bestVideoQuality", m(id, "bestVideoQuality")).put("recordAuto", "1")
				.put("meetingType", m(id, "meetingType"))
				.put("feedbackUrl", "http://" + HOST).put("feedbackFileUrl", "http://" + HOST)
				.put("accessNumber", m(id, "accessNumber")).put("accessNumberUrl", BASE + "/s/" + id);
		if (host) {
			a.put("hPcode", encrypt(code, key));
		}
		return a;
	}

	/** DES/ECB/PKCS5Padding with the key's UTF-8 bytes, then Base64: what DecryptUtils undoes. */
	public static String encrypt(String text, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	interface Api {
		/** A JSONObject answer, the bytes of a file, or null for 404. */
		Object answer(JSONObject request) throws Exception;
	}

	private static HttpHandler api(final Api api) {
		return new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					JSONObject q;
					try {
						q = new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
					} catch (JSONException e) {
						q = new JSONObject();
					}
					Object a = api.answer(q);
					if (a == null) {
						send(ex, 404, "text/plain", new byte[0]);
					} else if (a instanceof byte[]) {
						send(ex, 200, "application/zip", (byte[]) a);
					} else {
						send(ex, 200, "application/json;charset=UTF-8", a.toString().getBytes(StandardCharsets.UTF_8));
					}
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", new byte[0]);
				}
			}
		};
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	/** The named parts of a multipart/form-data body, in order. */
	private static List<Map.Entry<String, byte[]>> parts(HttpExchange ex) throws IOException {
		List<Map.Entry<String, byte[]>> parts = new ArrayList<Map.Entry<String, byte[]>>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!b.find()) {
			return parts;
		}
		String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(head < 0 ? "" : part.substring(0, head));
			if (n.find() && part.endsWith("\r\n")) {
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				parts.add(new AbstractMap.SimpleEntry<String, byte[]>(n.group(1), value));
			}
		}
		return parts;
	}

	private static String query(String query, String key) throws IOException {
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (String id : data.getProperty("meetings", "").split(",")) {
			ids.add(id.trim());
		}
		return ids;
	}

	private static String m(String id, String key) {
		return data.getProperty("meeting." + id + "." + key, "").trim();
	}

	private static String meetingByCode(String code) {
		for (String id : ids()) {
			if (!code.isEmpty() && (code.equals(m(id, "attendeeCode")) || code.equals(m(id, "hostCode")))) {
				return id;
			}
		}
		return null;
	}

	private static String newSign(String id) {
		String sign = random(32);
		SIGNS.put(sign, id);
		return sign;
	}

	private static String random(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return s.toString();
	}
}
