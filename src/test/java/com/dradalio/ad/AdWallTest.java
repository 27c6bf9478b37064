package com.dradalio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvonex.R;
import com.belvonex.SelectModeActivity;
import com.dradalio.tool.AdDownloader;
import com.dradalio.tool.DownloadDb;
import com.dradalio.tool.DownLing;
import com.dradalio.tool.StorageUtil;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.AdsTesting;

/**
 * The ad wall, opened from the home screen's more button and shown in a WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWallTest {
	private StubServer server;

	@After
	public void stopServer() throws Exception {
		// Any download started here must end before the server stops, or it would still be running
		// into the next test.
		AdsTesting.until("the download ends", () -> !AdDownloader.isDownloading);
		server.stop();
	}

	@Test
	public void wallOpensFromMoreHandlesInstalledCloseAndDownloadLinks() throws Exception {
		server = AdsTesting.start();
		SelectModeActivity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		home.findViewById(R.id.btnMore).performClick();
		Intent wall = shadowOf(home).getNextStartedActivity();
		String wallUrl = server.base() + "/ad/wall/YOUR_APP_ID/" + AdsTesting.IMEI;
		assertEquals(wallUrl, wall.getStringExtra("responseURL"));
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, wall).setup().get();
		WebView webView = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(wallUrl, shadowOf(webView).getLastLoadedUrl());
		String page = new String(new URL(wallUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The wall's link for the puzzle ad. Its fragment names the package and, after @, the ad
		// id 17.
		String puzzle = page.replaceAll("(?s).*href=\"([^\"]*#juzi=com.example.puzzle@17)\".*", "$1");

		// not installed: the link loads, and the download it leads to starts
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, puzzle));
		assertEquals(puzzle, shadowOf(webView).getLastLoadedUrl());
		// 98304 bytes is 96 KB.
		shadowOf(webView).getDownloadListener().onDownloadStart(puzzle, "", "attachment; filename=puzzle.apk", "", 98304);
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertTrue(AdDownloader.isDownloading);
		// Starting another download while the first runs gives this toast.
		shadowOf(webView).getDownloadListener().onDownloadStart(puzzle.replace("puzzle", "camera"), "", null, "", 98304);
		assertEquals("请先暂停当前下载文件", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification opens DownLing.
		Intent manager = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(DownLing.class.getName(), manager.getComponent().getClassName());

		// installed: refused with a toast, and recorded for the action report
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.puzzle";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, puzzle);
		assertEquals("该程序你已经安装", ShadowToast.getTextOfLatestToast());
		DownloadDb db = new DownloadDb(new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiDown.db"));
		// The refused link stored ad id 17 under "act" for the action report.
		assertEquals("17", db.getFileLength("act"));
		db.close();

		// A link to closeimg.rar closes the wall.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.adserver.example/closeimg.rar");
		assertTrue(activity.isFinishing());
	}
}
