/*
 * Stand-in for the Sina Weibo API (api.t.sina.com.cn) as the app's WeiboClient calls it: xAuth
 * sign-in (POST /oauth/access_token with x_auth_username/x_auth_password) against the accounts in
 * data.properties (sina.account.<name>=<password>), a wrong password refused with HTTP 403; follow
 * (/friendships/create.json); posts (/statuses/update.json, multipart /statuses/upload.json with
 * status and pic) kept with their text and picture. Every call must carry a valid OAuth 1.0
 * HMAC-SHA1 signature (consumer secret sina.consumer_secret of data.properties) in its query; an
 * unsigned call or a token it did not issue gets 401;
 * errors answer {"request":..,"error_code":..,"error":"<code>:Error: .."} as the Sina API did.
 */
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class SinaRoutes implements StubServer.Route {
	/** access token -> {account, token secret} */
	private final Map<String, String[]> tokens = new LinkedHashMap<String, String[]>();
	/** posts: account, text and picture (null for a text-only status) */
	final List<Object[]> posts = new ArrayList<Object[]>();
	final List<String[]> follows = new ArrayList<String[]>();

	@Override
	public synchronized StubServer.Response answer(StubServer server, StubServer.Request request) throws IOException {
		if (!request.method.equals("POST")) {
			return null;
		}
		Map<String, String> form = request.form();
		String consumerSecret = server.data.getProperty("sina.consumer_secret");
		if (request.path.equals("/oauth/access_token") && "client_auth".equals(form.get("x_auth_mode"))) {
			if (!signed(server, request, consumerSecret, "")) {
				return error(request, 401, "40107:Error: invalid signature!");
			}
			String password = server.data.getProperty("sina.account." + form.get("x_auth_username"));
			if (password == null || !password.equals(form.get("x_auth_password"))) {
				return error(request, 403, "40302:Error: auth faild!");
			}
			String token = UUID.randomUUID().toString();
			String secret = UUID.randomUUID().toString();
			tokens.put(token, new String[] { form.get("x_auth_username"), secret });
			return StubServer.Response.text("oauth_token=" + token + "&oauth_token_secret=" + secret
					+ "&user_id=" + form.get("x_auth_username"));
		}
		if (!request.path.equals("/friendships/create.json") && !request.path.equals("/statuses/update.json")
				&& !request.path.equals("/statuses/upload.json")) {
			return null;
		}
		String[] holder = tokens.get(StubServer.decodeForm(request.query).get("oauth_token"));
		if (holder == null || !signed(server, request, consumerSecret, holder[1])) {
			return error(request, 401, "40109:Error: token invalid!");
		}
		String account = holder[0];
		if (request.path.equals("/friendships/create.json")) {
			follows.add(new String[] { account, form.get("user_id") });
			return StubServer.Response.json("{\"id\":\"" + form.get("user_id") + "\",\"following\":true}");
		}
		Map<String, byte[]> parts = request.path.equals("/statuses/upload.json") ? multipart(request) : null;
		String text = parts == null ? form.get("status") : string(parts.get("status"));
		if (text == null || text.length() == 0) {
			return error(request, 400, "40012:Error: content is null!");
		}
		if (text.length() > 140) {
			return error(request, 400, "40013:Error: Text too long, please input text less than 140 characters!");
		}
		for (Object[] post : posts) {
			if (post[0].equals(account) && post[1].equals(text)) {
				return error(request, 400, "40093:Error: repeated weibo text!");
			}
		}
		posts.add(new Object[] { account, text, parts == null ? null : parts.get("pic") });
		return StubServer.Response.json("{\"id\":" + posts.size() + ",\"text\":\"" + text.replace("\"", "\\\"") + "\"}");
	}

	private static StubServer.Response error(StubServer.Request request, int status, String error) {
		return new StubServer.Response(status, "application/json; charset=utf-8", ("{\"request\":\"" + request.path
				+ "\",\"error_code\":\"" + status + "\",\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/**
	 * Checks the OAuth 1.0 HMAC-SHA1 signature carried in the query: it signs the oauth parameters
	 * and the url-encoded body fields (not multipart fields) with the consumer and token secrets.
	 */
	static boolean signed(StubServer server, StubServer.Request request, String consumerSecret, String tokenSecret) {
		// OAuth 1.0 parameters are read only from the query here. A signature sent in an
		// Authorization header, which OAuth 1.0 allows, is never found, so such a call fails. A
		// field named twice keeps only its last value, while OAuth 1.0 signs every value.
		Map<String, String> params = new TreeMap<String, String>(StubServer.decodeForm(request.query));
		String signature = params.remove("oauth_signature");
		if (request.contentType != null && request.contentType.contains("urlencoded")) {
			params.putAll(StubServer.decodeForm(new String(request.body, StandardCharsets.UTF_8)));
		}
		StringBuilder normalized = new StringBuilder();
		for (Map.Entry<String, String> p : params.entrySet()) {
			normalized.append(normalized.length() == 0 ? "" : "&").append(encode(p.getKey())).append('=')
					.append(encode(p.getValue()));
		}
		String base = request.method + "&" + encode(server.base() + request.path) + "&" + encode(normalized.toString());
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8),
					"HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))).equals(signature);
		} catch (Exception e) {
			return false;
		}
	}

	static String string(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** The parts of a multipart/form-data body by field name. */
	static Map<String, byte[]> multipart(StubServer.Request request) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		if (request.contentType == null || !request.contentType.contains("boundary=")) {
			return parts;
		}
		byte[] boundary = ("--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9))
				.getBytes(StandardCharsets.ISO_8859_1);
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		String mark = new String(boundary, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(mark))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
