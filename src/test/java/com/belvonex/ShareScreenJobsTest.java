package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvonex.gif.CameraGifActivity;

import testsupport.NoExit;

/** Share screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenJobsTest {

	/**
	 * Static fields outlive an activity, so settings and prefs cached by an earlier test would
	 * carry into this one; mounted storage lets save_local write.
	 */
	@Before
	public void reset() {
		SplashActivity.settings = null;
		SplashActivity.sharedPrefs = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static ShareActivity open(String from) {
		return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("from", from)).setup().get();
	}

	/**
	 * Returns null when the click starts no activity.
	 */
	static Intent click(ShareActivity share, int id) {
		share.findViewById(id).performClick();
		return shadowOf(share).getNextStartedActivity();
	}

	static void assertLabels(ShareActivity share, int label) {
		for (int id : new int[] { R.id.sinaBindText, R.id.tencentBindText, R.id.renrenBindText, R.id.kaixinBindText }) {
			assertEquals(share.getString(label), ((TextView) share.findViewById(id)).getText().toString());
		}
	}

	static void assertOpens(Intent intent, Class<?> screen, String platform) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals("camera", intent.getStringExtra("from"));
		assertEquals(platform, intent.getStringExtra("platform"));
	}

	/** Writes fresh bytes to the picture; save_local must copy them to a new file and toast. */
	static void assertSavedCopy(String from, String picture, String suffix) throws Exception {
		ShareActivity share = open(from);
		// nanoTime makes these bytes differ from any earlier copy, so a match can only come from
		// this click.
		byte[] bytes = (from + System.nanoTime()).getBytes();
		Files.write(new File(picture).toPath(), bytes);
		// Names present before the click are left out, so only files the click created are
		// compared.
		Set<String> before = new HashSet<String>(Arrays.asList(new File("/sdcard/相格/").list()));
		// Saving stays on this screen: no activity is started.
		assertNull(click(share, R.id.save_local));
		assertEquals(share.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		boolean copied = false;
		for (File file : new File("/sdcard/相格/").listFiles()) {
			if (!before.contains(file.getName()) && file.getName().endsWith(suffix)) {
				copied |= Arrays.equals(bytes, Files.readAllBytes(file.toPath()));
			}
		}
		assertTrue(copied);
	}

	@Test
	public void shareScreen() throws Exception {
		new File("/sdcard/相格/").mkdirs();
		assertSavedCopy("camera", "/sdcard/相格/xiangge.jpg", ".jpg");
		assertSavedCopy("gif", "/sdcard/相格/max_temp.gif", ".gif");

		ShareActivity share = open("camera");
		Intent email = click(share, R.id.btnEmail);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("image/*", email.getType());
		assertEquals("file:///sdcard/相格/xiangge.jpg", email.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertFalse(share.isFinishing());
		assertEquals("the GIF screen mails the GIF", "file:///sdcard/相格/max_temp.gif",
				click(open("gif"), R.id.btnEmail).getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// unbound: each account button opens its sign-in (Renren: the SDK's, which then opens SendActivity)
		assertLabels(share, R.string.unbind_account);
		assertOpens(click(open("camera"), R.id.btnSina), LoginActivity.class, null);
		assertOpens(click(open("camera"), R.id.btnTencent), TencentWeiboActivity.class, null);
		assertOpens(click(open("camera"), R.id.btnKaixin), KaixinActivity.class, null);
		assertOpens(click(open("camera"), R.id.btnRenren), SendActivity.class, "renren");

		// Once these keys are stored, every button goes straight to SendActivity with its
		// platform; Renren's target is the same either way.
		PreferenceManager.getDefaultSharedPreferences(share).edit().putString("account", "a").putString("SINA_ACCESS_TOKEN", "t")
				.putString("APPKEY", "k").putString("KAIXIN_ACCESS_TOKEN", "t").commit();
		// A new screen is opened after the commit, so the labels come from the stored keys.
		assertLabels(open("camera"), R.string.bind_account);
		assertOpens(click(open("camera"), R.id.btnSina), SendActivity.class, "sina");
		assertOpens(click(open("camera"), R.id.btnTencent), SendActivity.class, "tencent");
		assertOpens(click(open("camera"), R.id.btnKaixin), SendActivity.class, "kaixin");
		assertOpens(click(open("camera"), R.id.btnRenren), SendActivity.class, "renren");
	}

	@Test
	public void cancelAndBackReturnToTheSource() {
		String[] sources = { "generate", "free", "camera", "gif" };
		Class<?>[] screens = { GeneRateActivity.class, FreeActivity.class, ToFilter.class, CameraGifActivity.class };
		for (int i = 0; i < sources.length; i++) {
			ShareActivity share = open(sources[i]);
			assertEquals(screens[i].getName(), click(share, R.id.btnCancel).getComponent().getClassName());
			assertTrue(share.isFinishing());
			share = open(sources[i]);
			share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(screens[i].getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		}

		// from outside: back goes to the launcher, cancel ends the app; both tell the other screens to exit
		ShareActivity share = open("outside");
		share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The HOME category marks the launcher.
		assertTrue(shadowOf(share).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The first broadcast sent must be the exit action.
		assertEquals(share.getString(R.string.exit_action),
				shadowOf(share.getApplication()).getBroadcastIntents().get(0).getAction());
		// The cancel's exit is expected to end in a SecurityException with the status recorded, 0.
		// The finally removes the security manager so later tests can exit normally.
		NoExit.install();
		try {
			open("outside").findViewById(R.id.btnCancel).performClick();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), NoExit.status);
	}
}
