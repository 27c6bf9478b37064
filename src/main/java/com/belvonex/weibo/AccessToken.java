package com.belvonex.weibo;

/**
 * 新浪微博的OAuth访问令牌：令牌和密钥
 */
public class AccessToken {
	/**
	 * Both may be null when the login reply lacks the fields.
	 */
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
