package com.belvonex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import stubserver.StubServer;

/** Sina, Tencent, Kaixin and Renren sign-in, sending to each platform, and About's follow and share. */
@RunWith(RobolectricTestRunner.class)
public class ShareAccountsTest {
	private static final String ACCOUNT = "xiangge@example.com";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// Sign-in and send screens read and write this static field.
		SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Cleared so preset text from an earlier test does not fill the send field.
		SendActivity.presetContent = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sinaSignIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, from("camera")).setup().get();
		login.findViewById(R.id.btnSave).performClick();
		// Empty fields are rejected before any request is made.
		assertEquals(login.getString(R.string.account_error), ShadowToast.getTextOfLatestToast());
		typeAndSave(login, "wrong");
		// The wrong password fails at the server, which gives a different toast.
		waitFor(() -> login.getString(R.string.sina_account_error).equals(ShadowToast.getTextOfLatestToast()));
		// The second try on the same screen behaves as the first.
		typeAndSave(login, "123456");
		// The dialog is up as soon as save is tapped, while sign-in is still running.
		assertTrue(login.progressDialog.isShowing());
		Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
		assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sina", next.getStringExtra("platform"));
		assertFalse(SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN", "").isEmpty());
		// Sign-in also follows the account with this user_id.
		assertEquals("1234567890", server.receivedOn("/friendships/create.json").get(0).form().get("user_id"));
		// the password is not kept, and Sina still counts as bound
		assertEquals("", SplashActivity.sharedPrefs.getString("password", ""));
		assertEquals(login.getString(R.string.bind_account),
				((TextView) ShareScreenJobsTest.open("camera").findViewById(R.id.sinaBindText)).getText().toString());
	}

	@Test
	public void signInWithoutSourceClosesTheScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndSave(login, "123456");
		// With no "from" extra the screen just closes and opens nothing.
		waitFor(() -> login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(tencentSignIn(null));
		assertNull(kaixinSignIn(null));
	}

	@Test
	public void keysOnTheSignInScreens() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, from("camera")).setup().get();
		KaixinActivity kaixin = Robolectric.buildActivity(KaixinActivity.class, from("camera")).setup().get();
		TencentWeiboActivity tencent = Robolectric.buildActivity(TencentWeiboActivity.class, from("camera")).setup().get();
		SendActivity send = Robolectric.buildActivity(SendActivity.class, from("camera").putExtra("platform", "sina")).setup().get();
		// menu and volume keys are left to the window
		for (Activity screen : new Activity[] { login, kaixin }) {
			for (int key : new int[] { KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_VOLUME_UP }) {
				// false means the key is not consumed and the screen stays.
				assertFalse(screen.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			}
			assertFalse(screen.isFinishing());
		}
		// on each progress dialog (the main looper stays still, so the work behind it posts nothing)
		typeAndSave(login, "123456");
		// Sending opens the send screen's dialog; the idle looper keeps the send from finishing.
		send.findViewById(R.id.btnSend).performClick();
		assertOnlyBackLeaves(login, login.progressDialog);
		assertOnlyBackLeaves(kaixin, kaixin.progressDialog);
		assertOnlyBackLeaves(tencent, tencent.progressDialog);
		assertOnlyBackLeaves(send, send.sendingDialog);
	}

	@Test
	public void tokenExchangeLeavesTheUiThreadFree() throws Exception {
		KaixinActivity kaixin = Robolectric.buildActivity(KaixinActivity.class, from("camera")).setup().get();
		TencentWeiboActivity tencent = Robolectric.buildActivity(TencentWeiboActivity.class, from("camera")).setup().get();
		for (WebView webView : new WebView[] { kaixin.webView, tencent.webView }) {
			String callback = callbackOf(webView);
			// the server holds its answers for two seconds, as on a slow network
			CountDownLatch held = new CountDownLatch(1);
			// This thread holds the server's received list for 2 s. The await makes sure the lock
			// is taken before timing starts.
			new Thread(() -> {
				synchronized (server.received) {
					held.countDown();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
			}).start();
			held.await();
			long start = System.currentTimeMillis();
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
			// The call must return in under 1 s while the server is held for 2 s, so the exchange
			// cannot wait on the server on this thread.
			assertTrue(System.currentTimeMillis() - start < 1000);
		}
		// Once the server is released, both screens still go on to the send screen.
		assertEquals(SendActivity.class.getName(), waitFor(() -> shadowOf(kaixin).getNextStartedActivity()).getComponent().getClassName());
		assertEquals(SendActivity.class.getName(), waitFor(() -> shadowOf(tencent).getNextStartedActivity()).getComponent().getClassName());
	}

	@Test
	public void tencentSignIn() throws Exception {
		Intent next = tencentSignIn("setting");
		assertEquals(WeiboListActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(SplashActivity.sharedPrefs.getString("APPKEY", "").isEmpty());
	}

	@Test
	public void kaixinSignIn() throws Exception {
		Intent next = kaixinSignIn("camera");
		assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("kaixin", next.getStringExtra("platform"));
		assertFalse(SplashActivity.sharedPrefs.getString("KAIXIN_ACCESS_TOKEN", "").isEmpty());
	}

	@Test
	public void renrenSignInAndConnectButton() throws Exception {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, from("camera")).setup().get();
		share.findViewById(R.id.btnRenren).performClick();
		Intent next = shadowOf(share).getNextStartedActivity();
		assertEquals(SendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("renren", next.getStringExtra("platform"));

		WeiboListActivity settings = Robolectric.buildActivity(WeiboListActivity.class).setup().get();
		settings.findViewById(R.id.btnRenren).performClick();
		ShadowLooper.idleMainLooper();
		// The share screen's tap signed in to Renren, so the first tap here unbinds and the second
		// binds again.
		assertEquals("退出绑定成功!", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.btnRenren).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("绑定人人成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendToEachPlatform() throws Exception {
		// The picture must be on disk before the send screens look for it.
		byte[] picture = writePicture();
		signIn(Robolectric.buildActivity(LoginActivity.class, from("camera")).setup().get(), "123456");
		tencentSignIn("camera");
		kaixinSignIn("camera");
		Robolectric.buildActivity(ShareActivity.class, from("camera")).setup().get().findViewById(R.id.btnRenren).performClick();
		// Each row gives the platform, the upload path, the text field name and the picture part
		// name.
		String[][] platforms = { { "sina", "/statuses/upload.json", "status", "pic" },
				{ "tencent", "/api/t/add_pic", "content", "pic" }, { "kaixin", "/records/add.json", "content", "pic" },
				{ "renren", "/restserver.do", "caption", "upload" } };
		for (String[] p : platforms) {
			Activity send = send(p[0], "发到" + p[0]);
			String success = p[0].equals("kaixin") ? send.getString(R.string.send_kaixin_success)
					: p[0].equals("renren") ? send.getString(R.string.send_renren_success) : send.getString(R.string.send_success);
			assertEquals(success, ShadowToast.getTextOfLatestToast());
			StubServer.Request request = server.receivedOn(p[1]).get(0);
			assertEquals("发到" + p[0], part(request, p[2]));
			// ISO-8859-1 maps each byte to one char and back, so the bytes compare exactly.
			assertArrayEquals(picture, part(request, p[3]).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	@Test
	public void sendErrorShowsItsMessage() throws Exception {
		writePicture();
		signIn(Robolectric.buildActivity(LoginActivity.class, from("camera")).setup().get(), "123456");
		// 141 copies of 'a', built by replacing the zero chars of a new char array.
		Activity send = send("sina", new String(new char[141]).replace('\0', 'a'));
		assertEquals(send.getString(R.string.code40013), ShadowToast.getTextOfLatestToast());
		send("sina", "同一句话");
		// The second send of identical text gets the duplicate error.
		send = send("sina", "同一句话");
		assertEquals(send.getString(R.string.code40025), ShadowToast.getTextOfLatestToast());
		tencentSignIn("camera");
		// Empty text on Tencent gives its own error.
		send = send("tencent", "");
		assertEquals(send.getString(R.string.tencent_ret1), ShadowToast.getTextOfLatestToast());
		send("tencent", "同一句话");
		send = send("tencent", "同一句话");
		assertEquals(send.getString(R.string.tencent_ret513), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutFollowAndShare() throws Exception {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.followSinaLayout).performClick();
		// Before any sign-in, follow is refused without a request.
		assertEquals(about.getString(R.string.no_login_sina), ShadowToast.getTextOfLatestToast());
		signIn(Robolectric.buildActivity(LoginActivity.class, from("camera")).setup().get(), "123456");
		about.findViewById(R.id.followSinaLayout).performClick();
		waitFor(() -> about.getString(R.string.follow_ok).equals(ShadowToast.getTextOfLatestToast()));
		// Index 1, because sign-in sent the first follow request.
		assertEquals("1000000001", server.receivedOn("/friendships/create.json").get(1).form().get("user_id"));
		about.findViewById(R.id.shareToFriendsLayout).performClick();
		waitFor(() -> about.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(about.getString(R.string.share_to_friend_message),
				server.receivedOn("/statuses/update.json").get(0).form().get("status"));
	}

	private static Intent from(String source) {
		return new Intent().putExtra("from", source);
	}

	private static void typeAndSave(LoginActivity login, String password) {
		((EditText) login.findViewById(R.id.accountEdit)).setText(ACCOUNT);
		((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
		login.findViewById(R.id.btnSave).performClick();
	}

	/** Signs in on the Sina screen; returns the screen opened after sign-in. */
	private static Intent signIn(LoginActivity login, String password) throws Exception {
		typeAndSave(login, password);
		return waitFor(() -> shadowOf(login).getNextStartedActivity());
	}

	/** The WebView page the screen opened, fetched as the browser would, gives the callback URL. */
	private static String callbackOf(WebView webView) throws Exception {
		String url = waitFor(() -> shadowOf(webView).getLastLoadedUrl());
		// The page is fetched directly, because the shadow WebView only records the URL it was
		// given.
		InputStream in = new URL(url).openStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url=")));
	}

	private Intent tencentSignIn(String source) throws Exception {
		TencentWeiboActivity tencent = Robolectric.buildActivity(TencentWeiboActivity.class, from(source)).setup().get();
		return signInThrough(tencent, tencent.webView);
	}

	private Intent kaixinSignIn(String source) throws Exception {
		KaixinActivity kaixin = Robolectric.buildActivity(KaixinActivity.class, from(source)).setup().get();
		return signInThrough(kaixin, kaixin.webView);
	}

	/** Follows the page's callback URL; returns the screen opened once the sign-in screen closed (null: none). */
	private static Intent signInThrough(Activity screen, WebView webView) throws Exception {
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callbackOf(webView));
		// The next screen is read only once the sign-in screen has finished.
		waitFor(() -> screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A volume key leaves the dialog up; one press of back (down and up) returns to the share screen once. */
	private static void assertOnlyBackLeaves(Activity screen, Dialog dialog) {
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK }) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			assertEquals(key == KeyEvent.KEYCODE_BACK, screen.isFinishing());
		}
		assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The second read is null: back opened the share screen once.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private static byte[] writePicture() throws Exception {
		byte[] picture = new byte[300];
		for (int i = 0; i < picture.length; i++) {
			// The cast wraps i * 7 into a byte (i = 37 gives 259, then 3), so values above 127
			// occur and a lossy encoding would fail the comparison.
			picture[i] = (byte) (i * 7);
		}
		// The send screens read xiangge.jpg from this folder.
		new File("/sdcard/相格").mkdirs();
		FileOutputStream out = new FileOutputStream("/sdcard/相格/xiangge.jpg");
		out.write(picture);
		out.close();
		return picture;
	}

	/** Types the text on the send screen and taps send; returns the screen once ShareActivity opened. */
	private static Activity send(String platform, String text) throws Exception {
		Activity send = Robolectric.buildActivity(SendActivity.class, from("camera").putExtra("platform", platform)).setup().get();
		((EditText) send.findViewById(R.id.messageInput)).setText(text);
		send.findViewById(R.id.btnSend).performClick();
		Intent next;
		// Screens started before the share screen are skipped until it opens.
		do {
			next = waitFor(() -> shadowOf(send).getNextStartedActivity());
		} while (!next.getComponent().getClassName().equals(ShareActivity.class.getName()));
		return send;
	}

	private static String part(StubServer.Request request, String name) {
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		// A part's content starts after the blank line that ends its headers (+ 4 skips the
		// "\r\n\r\n") and ends before the "\r\n--" of the next boundary.
		int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
		String part = body.substring(start, body.indexOf("\r\n--", start));
		// Binary parts stay as one char per byte; text parts are decoded again as UTF-8.
		return name.equals("pic") || name.equals("upload") ? part : new String(part.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the value is there (at most 10 s). */
	private static <T> T waitFor(Callable<T> value) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			T v = value.call();
			// Null and Boolean.FALSE both mean "not yet", so a Boolean check and a value getter
			// use the same wait.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
		}
		// Reached only after 10 s with no value.
		throw new AssertionError("timed out");
	}
}
