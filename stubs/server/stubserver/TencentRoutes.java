/*
 * Stand-in for the Tencent Weibo open API (open.t.qq.com) as the app's TencentWeiboActivity and
 * SendActivity call it: OAuth 1.0 sign-in (POST /cgi-bin/request_token, the authorize page
 * /cgi-bin/authorize, which approves at once and sends the browser to the callback with
 * oauth_token and oauth_verifier, POST /cgi-bin/access_token) and posts (multipart /api/t/add_pic
 * with content and pic) kept with their text and picture, answered {"ret":..,"errcode":..,"msg":..}.
 * The calls must carry a valid OAuth 1.0 signature (consumer secret tencent.consumer_secret of
 * data.properties). KaixinRoutes plays Kaixin's sign-in with the same steps on its own paths.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class TencentRoutes implements StubServer.Route {
	private final String requestPath, authorizePath, accessPath, postPath;
	/** the data key of the consumer secret the calls are signed with; null: calls are not signed */
	private final String secretKey;
	/** request token -> {callback, verifier, token secret} */
	private final Map<String, String[]> requestTokens = new LinkedHashMap<String, String[]>();
	/** issued access token -> token secret */
	final Map<String, String> accessTokens = new LinkedHashMap<String, String>();
	/** posts: text and picture */
	final List<Object[]> posts = new ArrayList<Object[]>();

	TencentRoutes() {
		this("/cgi-bin/request_token", "/cgi-bin/authorize", "/cgi-bin/access_token", "/api/t/add_pic",
				"tencent.consumer_secret");
	}

	TencentRoutes(String requestPath, String authorizePath, String accessPath, String postPath, String secretKey) {
		this.secretKey = secretKey;
		this.requestPath = requestPath;
		this.authorizePath = authorizePath;
		this.accessPath = accessPath;
		this.postPath = postPath;
	}

	@Override
	public synchronized StubServer.Response answer(StubServer server, StubServer.Request request) throws IOException {
		Map<String, String> params = StubServer.decodeForm(request.query);
		if (request.contentType == null || !request.contentType.startsWith("multipart")) {
			params.putAll(request.form());
		}
		if (request.path.equals(requestPath)) {
			if (!signed(server, request, "")) {
				return new StubServer.Response(401, "text/plain", "invalid signature".getBytes(StandardCharsets.UTF_8));
			}
			String token = UUID.randomUUID().toString();
			String secret = UUID.randomUUID().toString();
			requestTokens.put(token, new String[] { params.get("oauth_callback"), null, secret });
			return StubServer.Response.text("oauth_token=" + token + "&oauth_token_secret=" + secret
					+ "&oauth_callback_confirmed=true");
		}
		if (request.path.equals(authorizePath)) {
			String[] pending = requestTokens.get(params.get("oauth_token"));
			if (pending == null) {
				return new StubServer.Response(401, "text/plain", "unknown oauth_token".getBytes(StandardCharsets.UTF_8));
			}
			pending[1] = UUID.randomUUID().toString().substring(0, 8);
			String callback = pending[0] + (pending[0].contains("?") ? "&" : "?") + "oauth_token="
					+ params.get("oauth_token") + "&oauth_verifier=" + pending[1];
			return new StubServer.Response(200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
					+ callback + "\"></head></html>").getBytes(StandardCharsets.UTF_8));
		}
		if (request.path.equals(accessPath)) {
			String[] pending = requestTokens.get(params.get("oauth_token"));
			if (pending == null || pending[1] == null || !pending[1].equals(params.get("oauth_verifier"))
					|| !signed(server, request, pending[2])) {
				return new StubServer.Response(401, "text/plain", "invalid verifier".getBytes(StandardCharsets.UTF_8));
			}
			requestTokens.remove(params.get("oauth_token"));
			String token = UUID.randomUUID().toString();
			String secret = UUID.randomUUID().toString();
			accessTokens.put(token, secret);
			return StubServer.Response.text("oauth_token=" + token + "&oauth_token_secret=" + secret
					+ "&name=user" + accessTokens.size());
		}
		if (request.path.equals(postPath)) {
			Map<String, byte[]> parts = SinaRoutes.multipart(request);
			String secret = accessTokens.get(params.get("oauth_token"));
			return post(secret != null && signed(server, request, secret), SinaRoutes.string(parts.get("content")),
					parts.get("pic"));
		}
		return null;
	}

	private boolean signed(StubServer server, StubServer.Request request, String tokenSecret) {
		return secretKey == null || SinaRoutes.signed(server, request, server.data.getProperty(secretKey), tokenSecret);
	}

	/** Keeps a post of a signed-in user; the same text twice is refused (ret 5, errcode 13). */
	StubServer.Response post(boolean signedIn, String text, byte[] pic) {
		if (!signedIn) {
			return StubServer.Response.json("{\"ret\":3,\"errcode\":1,\"msg\":\"check sign error\"}");
		}
		if (text == null || text.length() == 0) {
			return StubServer.Response.json("{\"ret\":1,\"errcode\":1,\"msg\":\"content is empty\"}");
		}
		for (Object[] post : posts) {
			if (post[0].equals(text)) {
				return StubServer.Response.json("{\"ret\":5,\"errcode\":13,\"msg\":\"repeated content\"}");
			}
		}
		posts.add(new Object[] { text, pic });
		return StubServer.Response.json("{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + posts.size() + "\"}}");
	}
}
