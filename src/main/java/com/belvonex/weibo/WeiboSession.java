package com.belvonex.weibo;

/**
 * 当前登录的新浪微博会话，保存登录得到的访问令牌
 */
public class WeiboSession {
	private static WeiboSession instance;
	private AccessToken accessToken;

	/**
	 * Created once; synchronized, so concurrent first calls share one instance.
	 */
	public static synchronized WeiboSession getInstance() {
		if (instance == null) {
			instance = new WeiboSession();
		}
		return instance;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
