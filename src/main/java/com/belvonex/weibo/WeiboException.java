package com.belvonex.weibo;

/**
 * 新浪微博请求失败；错误码为HTTP状态码（403为账号或密码错误），没有时为-1
 */
public class WeiboException extends Exception {
	/**
	 * Stays -1 when the one-argument constructor is used.
	 */
	private int errorCode = -1;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
