package com.dradalio.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dradalio.ad.WebActivity;
import com.dradalio.adcore.AdManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.AdsTesting;

/**
 * Downloads started from the ad wall: notifications, resuming by Range, the installer and the
 * download manager screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
	private StubServer server;
	private Context app = RuntimeEnvironment.getApplication();
	private WebActivity wall;
	private WebView webView;

	@Before
	public void openWall() throws Exception {
		server = AdsTesting.start();
		new AdManager(app, "YOUR_APP_ID");
		Intent intent = new Intent().putExtra("responseURL", server.base() + "/ad/wall/YOUR_APP_ID/" + AdsTesting.IMEI);
		wall = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		webView = (WebView) ((ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@After
	public void stopServer() throws Exception {
		// Waits for any running download before the server stops, so none carries into the next
		// test.
		AdsTesting.until("the download ends", () -> !AdDownloader.isDownloading);
		server.stop();
	}

	/** The wall's link for the ad, then the download it leads to. */
	private void download(String name, String adId) {
		String url = server.base() + "/apk/" + name + ".apk";
		// The link is followed first, so the download that follows is tied to that package and ad
		// id.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "#juzi=com.example." + name + "@" + adId);
		shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "attachment; filename=" + name + ".apk", "", 98304);
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
	}

	private static File apk(String name) {
		return new File(StorageUtil.getStoragePath() + "/JuZiDownloads/YOUR_APP_ID/" + name);
	}

	private static String state(String key) {
		DownloadDb db = new DownloadDb(new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiDown.db"));
		String value = db.getFileLength(key);
		db.close();
		return value;
	}

	@Test
	public void apkDownloadNotifiesFinishesOffersInstallerAndInstallIsRecorded() throws Exception {
		download("puzzle", "17");
		Set<String> tickers = new HashSet<String>();
		AdsTesting.until("the download ends", () -> {
			tickers.add(notification().tickerText.toString());
			return !AdDownloader.isDownloading;
		});
		// The ticker passes through an earlier state before the one kept at the end.
		assertTrue(tickers.contains("读取数据"));
		assertEquals("正在下载", notification().tickerText);
		// The text is KB received over the total, where 98304 / 1024 = 96.
		assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d+KB/96KB"));
		// The first request asks from byte 0.
		assertEquals("bytes=0-98304", server.receivedOn("/apk/puzzle.apk").get(0).headers.getFirst("Range"));
		assertEquals(98304, apk("puzzle.apk").length());
		// Task 1 is marked done in the database.
		assertEquals("已完成", state("1"));
		// Once done, the APK is handed to the installer as a file URI.
		Intent installer = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk("puzzle.apk")), installer.getData());

		// The system's install broadcast records ad id 17 for the action report.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
		AdsTesting.until("the install is recorded for the action report", () -> "17".equals(state("act")));
	}

	@Test
	public void downloadManagerListsNewestFirstPausesAndResumes() throws Exception {
		download("camera", "18");
		Intent fromNotification = shadowOf(notification().contentIntent).getSavedIntent();
		ActivityController<DownLing> controller = Robolectric.buildActivity(DownLing.class, fromNotification).setup();
		ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// In the manager's layout, child 1 is the list and child 2 the pause button.
		ListView list = (ListView) root.getChildAt(1);
		Button pause = (Button) root.getChildAt(2);
		pause.performClick();
		AdsTesting.until("the camera download pauses", () -> "暂停".equals(notification().tickerText));

		download("puzzle", "17");
		// Pausing and resuming the screen reloads the list, newest download first.
		controller.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("puzzle.apk", rowText(list, 0, 1));
		assertEquals("camera.apk", rowText(list, 1, 1));
		// Bytes go to a .temp file until the download completes.
		File temp = apk("puzzle.apk.temp");
		AdsTesting.until("some bytes arrive", () -> temp.length() > 0);
		pause.performClick();
		// While paused the button shows the other label, and the next tap flips it back.
		assertEquals("续传", pause.getText());
		AdsTesting.until("the download pauses", () -> "暂停".equals(notification().tickerText));
		long kept = temp.length();
		// A pause keeps the part already written.
		assertTrue(kept > 0 && kept < 98304);

		pause.performClick();
		assertEquals("暂停", pause.getText());
		AdsTesting.until("the download ends", () -> !AdDownloader.isDownloading);
		List<StubServer.Request> requests = server.receivedOn("/apk/puzzle.apk");
		assertEquals(2, requests.size());
		// The resumed request starts at the first byte not kept, so the part on disk is reused.
		assertEquals("bytes=" + kept + "-98304", requests.get(1).headers.getFirst("Range"));
		assertEquals(98304, apk("puzzle.apk").length());
		controller.pause().resume();
		// Row 0, the newest, now shows done.
		assertEquals("已完成", rowText(list, 0, 2));
	}

	@Test
	public void downloadWithoutFileNameTakesTheUrlsAndAFailedOneEndsWithANotice() throws Exception {
		// With no filename in the disposition, the name comes from the URL's last segment.
		shadowOf(webView).getDownloadListener().onDownloadStart(server.base() + "/apk/puzzle.apk", "", "attachment", "", 98304);
		AdsTesting.until("the download ends", () -> !AdDownloader.isDownloading);
		assertEquals(98304, apk("puzzle.apk").length());
		// A missing file ends with a failure notice titled with its name.
		shadowOf(webView).getDownloadListener().onDownloadStart(server.base() + "/apk/missing.apk", "", "", "", 98304);
		AdsTesting.until("the missing file's download ends", () -> !AdDownloader.isDownloading);
		assertEquals("下载失败", notification().tickerText);
		assertEquals("missing.apk", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void imageLoadsFromAFileOnDisk() throws Exception {
		// The second name is a path relative to the working directory, so this loads the same
		// image from disk when the tests run from the module root.
		assertEquals(ImageResource.loadAsset("adimage/pause.png").getBitmap().getWidth(),
				ImageResource.loadAsset("src/main/resources/adimage/pause.png").getBitmap().getWidth());
	}

	/** Row p's text i (0 task number, 1 file name, 2 state). */
	private static String rowText(ListView list, int p, int i) {
		// Each row wraps its content in child 0, and that content's child 1 holds the texts.
		ViewGroup row = (ViewGroup) ((ViewGroup) list.getAdapter().getView(p, null, list)).getChildAt(0);
		return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(i)).getText().toString();
	}
}
