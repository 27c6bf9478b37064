package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meltavex.api.connect.android.Renren;

import stubserver.StubServer;

/** Settings screen, opened from the home screen of a 480-pixel-wide phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SettingsJobsTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// These static fields outlive a test; nulling them makes the home screen start as in a
		// fresh process.
		SplashActivity.settings = null;
		SplashActivity.sharedPrefs = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static WeiboListActivity open() {
		Activity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		home.findViewById(R.id.btnSetting).performClick();
		// The settings screen is built from the intent home started, so it gets that intent's
		// extras.
		return Robolectric.buildActivity(WeiboListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String opened(WeiboListActivity settings, int id) {
		settings.findViewById(id).performClick();
		return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
	}

	static void assertLabels(WeiboListActivity settings, int label) {
		for (int id : new int[] { R.id.sinaBindText, R.id.tencentBindText, R.id.renrenBindText, R.id.kaixinBindText }) {
			assertEquals(settings.getString(label), text(settings, id));
		}
	}

	@Test
	public void settingsScreen() {
		WeiboListActivity settings = open();
		// a 480-pixel-wide screen takes the *320 layout (its rows are 44dip high)
		assertEquals(44, settings.findViewById(R.id.pintuLayout).getLayoutParams().height);
		assertLabels(settings, R.string.unbind_account);
		assertEquals(settings.getString(R.string.resolution_normal), text(settings, R.id.pintuResolutionText));
		// One tap on the Pintu row and three on the camera row; after reopening, both read HD and
		// camerakey is 1.
		settings.findViewById(R.id.pintuLayout).performClick();
		settings.findViewById(R.id.cameraLayout).performClick();
		settings.findViewById(R.id.cameraLayout).performClick();
		settings.findViewById(R.id.cameraLayout).performClick();

		// Tokens for three platforms, with APPKEY for Tencent, mark those accounts as bound.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("account", "a").putString("SINA_ACCESS_TOKEN", "t")
				.putString("APPKEY", "k").putString("KAIXIN_ACCESS_TOKEN", "t").commit();
		// Renren signs in through its SDK, as the share screen does
		Renren renren = new Renren("YOUR_RENREN_API_KEY");
		renren.init(settings);
		renren.authorize(settings, null, new RenrenShareAuthListener(settings, "", "setting"));
		// The labels are read when the screen is built, so it is opened again.
		settings = open();
		assertLabels(settings, R.string.bind_account);
		assertEquals(settings.getString(R.string.resolution_hd), text(settings, R.id.pintuResolutionText));
		assertEquals(settings.getString(R.string.resolution_hd), text(settings, R.id.cameraResolutionText));
		assertEquals(1, SplashActivity.settings.getInt("camerakey"));

		assertEquals(GuideActivity.class.getName(), opened(open(), R.id.btnGuide));
		assertEquals(Feedback.class.getName(), opened(open(), R.id.btnFeedback));
		assertEquals(Theme.class.getName(), opened(open(), R.id.btnTheme));
		// Cancel returns to home.
		assertEquals(SelectModeActivity.class.getName(), opened(open(), R.id.btnCancel));
		settings = open();
		// Back also returns to home.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SelectModeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
