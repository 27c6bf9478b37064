/*
 * Stand-in for the Kaixin001 API (api.kaixin001.com) as the Kaixin SDK stand-in OAuthClient calls
 * it (unsigned, as that plain stand-in sends them): the OAuth 1.0 sign-in steps of TencentRoutes on
 * /oauth/request_token, /oauth/authorize and /oauth/access_token, and posts (multipart /records/add.json with content and pic) kept with
 * their text and picture, answered {"rid":..} or {"error_code":..,"error":".."}.
 */
package stubserver;

class KaixinRoutes extends TencentRoutes {

	KaixinRoutes() {
		super("/oauth/request_token", "/oauth/authorize", "/oauth/access_token", "/records/add.json", null);
	}

	@Override
	StubServer.Response post(boolean signedIn, String text, byte[] pic) {
		if (!signedIn) {
			return StubServer.Response.json("{\"error_code\":401,\"error\":\"invalid access token\"}");
		}
		if (text == null || text.length() == 0) {
			return StubServer.Response.json("{\"error_code\":400,\"error\":\"content is empty\"}");
		}
		posts.add(new Object[] { text, pic });
		return StubServer.Response.json("{\"rid\":\"" + posts.size() + "\"}");
	}
}
