package com.belvonex.net;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 与应用服务器通信：上传统计数据，获取版本信息、广告列表和图片
 */
public class StatsReporter {
	// 应用服务器地址
	private static final String SERVER_URL = "http://stats.photoapp.example";

	/**
	 * 系统属性server.base(如http://127.0.0.1:8765)设置时，替换地址的协议、主机和端口
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("server.base");
		if (base == null || url == null) {
			return url;
		}
		URI uri = URI.create(url);
		// Path and query stay raw (still percent-encoded); a fragment is dropped.
		return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	/** 上传入口、皮肤等统计 */
	public static String send(List<NameValuePair> params) {
		// An empty action posts to the root path, with a trailing slash.
		return send(params, "");
	}

	/** 以POST方式上传参数到服务器的action，返回服务器的回复，失败时返回"" */
	public static String send(List<NameValuePair> params, String action) {
		try {
			HttpPost post = new HttpPost(serverUrl(SERVER_URL + "/" + action));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure and a non-200 reply both come back as "".
			return "";
		}
	}

	/** 获取服务器上的版本信息(JSON，含version_code)，失败时返回"" */
	public static String fetchVersionJson() {
		try {
			return execute(new HttpGet(serverUrl(SERVER_URL + "/version")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 获取广告列表(JSON)，失败时返回null */
	public String fetchAdsJson() {
		try {
			return execute(new HttpGet(serverUrl(SERVER_URL + "/ads")));
		} catch (Exception e) {
			e.printStackTrace();
			// null only on exceptions; a non-200 status still yields "".
			return null;
		}
	}

	/** 下载图片，失败时返回null */
	public Bitmap loadPicture(String url) {
		try {
			// Any status is decoded. A body that is not an image makes decodeStream return null.
			HttpResponse response = SystemTrustSocketFactory.createHttpClient().execute(new HttpGet(serverUrl(url)));
			InputStream in = response.getEntity().getContent();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String execute(HttpUriRequest request) throws Exception {
		// A new client per request, so connections are not reused across calls.
		HttpClient client = SystemTrustSocketFactory.createHttpClient();
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// The body of a non-200 reply is not read.
			return "";
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
