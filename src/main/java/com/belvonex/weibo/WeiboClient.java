package com.belvonex.weibo;

import android.content.Context;

import com.belvonex.net.StatsReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 新浪微博客户端（weibo4j式）：xAuth登录、关注用户、发微博、发图片微博。
 * 请求以OAuth 1.0 (HMAC-SHA1) 签名，oauth参数放在URL中
 */
public class WeiboClient {
	/**
	 * Static, so every instance signs with the same pair.
	 */
	public static String consumerKey = "YOUR_SINA_CONSUMER_KEY";
	public static String consumerSecret = "YOUR_SINA_CONSUMER_SECRET";
	// 新浪微博API地址
	static final String BASE_URL = "http://api.t.sina.com.cn/";
	/**
	 * Null until setAccessToken; while null, requests carry no oauth_token.
	 */
	private String token;
	private String tokenSecret;

	public void setAccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/** xAuth: signs in with account and password and returns the access token. */
	public AccessToken login(Context context, String account, String password) throws WeiboException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("x_auth_username", account);
		params.put("x_auth_password", password);
		params.put("x_auth_mode", "client_auth");
		// Signed with the consumer pair only, without a token.
		Map<String, String> reply = parseForm(post(BASE_URL + "oauth/access_token", params, null,
				consumerKey, consumerSecret, null, ""));
		return new AccessToken(reply.get("oauth_token"), reply.get("oauth_token_secret"));
	}

	public void followUser(String uid) throws WeiboException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", uid);
		post(BASE_URL + "friendships/create.json", params, null, consumerKey, consumerSecret, token, tokenSecret);
	}

	public void shareStatus(String status) throws WeiboException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", status);
		post(BASE_URL + "statuses/update.json", params, null, consumerKey, consumerSecret, token, tokenSecret);
	}

	/** 发送带图片的微博 */
	public void uploadStatus(String status, File pic) throws WeiboException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", status);
		post(BASE_URL + "statuses/upload.json", params, pic, consumerKey, consumerSecret, token, tokenSecret);
	}

	/** 把"a=1&b=2"形式的回复拆成键值 */
	public static Map<String, String> parseForm(String text) throws WeiboException {
		Map<String, String> fields = new HashMap<String, String>();
		try {
			// An empty text gives an empty map. Pairs without = or with an empty key are skipped,
			// and a repeated key keeps its last value.
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					// Only the value is URL-decoded; keys are used as sent.
					fields.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (Exception e) {
			throw new WeiboException(e.toString());
		}
		return fields;
	}

	private static String encode(String s) throws Exception {
		// URLEncoder writes space as + and leaves * raw, so both are fixed up. "a b*~" becomes
		// a%20b%2A~.
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/**
	 * 以OAuth 1.0签名POST到url：有图片时以multipart发送(图片字段pic，不参与签名)，否则以表单发送。
	 * 返回服务器的回复，HTTP状态不是200时抛出以状态为错误码的WeiboException
	 */
	public static String post(String url, Map<String, String> params, File pic, String key, String secret,
			String token, String tokenSecret) throws WeiboException {
		try {
			// Rewritten before signing, so the signature covers the URL actually requested.
			url = StatsReporter.serverUrl(url);
			// TreeMap keeps the parameters sorted by name, the order the signature base string
			// needs.
			Map<String, String> oauth = new TreeMap<String, String>();
			oauth.put("oauth_consumer_key", key);
			// Nonce from the nanosecond clock; the timestamp is seconds since the epoch.
			oauth.put("oauth_nonce", String.valueOf(System.nanoTime()));
			oauth.put("oauth_signature_method", "HMAC-SHA1");
			oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			oauth.put("oauth_version", "1.0");
			if (token != null) {
				oauth.put("oauth_token", token);
			}
			Map<String, String> signed = new TreeMap<String, String>(oauth);
			// Multipart fields, status included, stay out of the signature; only form fields are
			// signed.
			if (pic == null) {
				signed.putAll(params);
			}
			StringBuilder normalized = new StringBuilder();
			for (Map.Entry<String, String> p : signed.entrySet()) {
				normalized.append(normalized.length() == 0 ? "" : "&").append(encode(p.getKey())).append('=')
						.append(encode(p.getValue()));
			}
			// The parameter list is encoded a second time, so a space becomes %20, then %2520.
			String base = "POST&" + encode(url) + "&" + encode(normalized.toString());
			Mac mac = Mac.getInstance("HmacSHA1");
			// Key is the consumer secret, &, then the token secret; with no token it ends in a
			// bare &.
			mac.init(new SecretKeySpec((encode(secret) + "&" + encode(tokenSecret == null ? "" : tokenSecret))
					.getBytes("UTF-8"), "HmacSHA1"));
			oauth.put("oauth_signature",
					android.util.Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), android.util.Base64.NO_WRAP));
			StringBuilder query = new StringBuilder();
			// oauth parameters go in the query, not a header. The signature is added after
			// signing, so it does not sign itself.
			for (Map.Entry<String, String> p : oauth.entrySet()) {
				query.append(query.length() == 0 ? "?" : "&").append(p.getKey()).append('=').append(encode(p.getValue()));
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The whole body, picture included, is held in memory before it is sent.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (pic == null) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> p : params.entrySet()) {
					form.append(form.length() == 0 ? "" : "&").append(encode(p.getKey())).append('=')
							.append(encode(p.getValue()));
				}
				// Uses the same encoding as the signature, so the signed and sent values match.
				body.write(form.toString().getBytes("UTF-8"));
			} else {
				String boundary = "----weibo" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				for (Map.Entry<String, String> p : params.entrySet()) {
					// Multipart values go out raw in UTF-8, without escaping.
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
							+ "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
				}
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
						+ pic.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(pic);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toByteArray());
			out.close();
			int status = conn.getResponseCode();
			// getErrorStream can be null when there is no body; the reply is then "".
			InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					reply.write(buffer, 0, n);
				}
				in.close();
			}
			String text = reply.toString("UTF-8");
			if (status != 200) {
				throw new WeiboException(text, status);
			}
			return text;
		} catch (WeiboException e) {
			// Rethrown as is, so the status code survives the catch below.
			throw e;
		} catch (Exception e) {
			// Network, encoding and file failures get error code -1.
			throw new WeiboException(e.toString());
		}
	}
}
