package com.belvonex.weibo;

import android.content.Context;

/**
 * 新浪微博客户端（weibo4j式）：xAuth登录、关注用户、发微博。
 * The OAuth 1.0 signed calls are not written yet: each call fails with a WeiboException.
 */
public class WeiboClient {
	public static String consumerKey = "YOUR_SINA_CONSUMER_KEY";
	public static String consumerSecret = "YOUR_SINA_CONSUMER_SECRET";
	private String token;
	private String tokenSecret;

	public void setAccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/** xAuth: signs in with account and password and returns the access token. */
	public AccessToken login(Context context, String account, String password) throws WeiboException {
		throw new WeiboException("xAuth login not available");
	}

	public void followUser(String uid) throws WeiboException {
		throw new WeiboException("follow not available");
	}

	public void shareStatus(String status) throws WeiboException {
		throw new WeiboException("status update not available");
	}
}
