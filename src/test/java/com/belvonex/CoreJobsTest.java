package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvonex.database.PieceSource;
import com.belvonex.gif.CameraGifActivity;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;
import com.dradalio.ad.WebActivity;

import stubserver.StubServer;
import testsupport.NoExit;

/** The core jobs, each through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	private StubServer server;
	private Application app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// The flag is static and outlives a test, so it is cleared here; otherwise an update found
		// in one test would show the update dialog in the next.
		SplashActivity.updateAvailable = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (worker threads post to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for at most 10 s. The looper is idled before each check, so results
		// that worker threads post to the main thread have run when the condition is read.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		// Reached only once the 10-second deadline has passed without the condition holding.
		fail("condition not reached");
	}

	/** The form of the n-th request (1-based) on the path, once it has arrived. */
	public static Map<String, String> received(StubServer server, String path, int n) throws InterruptedException {
		// Waits until at least n requests have arrived, so index n - 1 is in range; n = 2 reads
		// the second request.
		waitFor(() -> server.receivedOn(path).size() >= n);
		return server.receivedOn(path).get(n - 1).form();
	}

	/** Starts the splash screen for the first time and lets its version check and first-start report reach the server. */
	private Activity firstStart() throws InterruptedException {
		// setup() runs create, start and resume, which is where the splash screen sends its
		// requests.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		received(server, "/version", 1);
		received(server, "/first_start", 1);
		return splash;
	}

	private void networkOff() {
		// With no active network the app sees no connection, so network actions stop before any
		// request is made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static int rootColor(Activity activity) {
		// The first child of the content frame is the layout root. Its background must be a
		// ColorDrawable, or the cast throws.
		View root = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	@Test
	public void startUpCountsResetsPiecesRecordsTimeAndUploadsRecordsAfter24Hours() throws Exception {
		PieceSource pieces = new PieceSource(app);
		pieces.open();
		// An app update that raises the database version recreates both tables.
		pieces.onUpgrade(pieces.database, 1, 2);
		ContentValues stale = new ContentValues();
		stale.put("bitmap_id", 5);
		stale.put("number", 0);
		// This row is inserted after the recreate, so finding zero rows later shows the first
		// start itself cleared the table.
		pieces.insertNumber(stale);
		pieces.close();

		firstStart();
		PreferenceStore settings = SplashActivity.settings;
		// A fresh store counts this first launch as 1.
		assertEquals(1, settings.getCount());
		assertTrue(settings.getStartTime() > 0);
		pieces.open();
		Cursor numbers = pieces.queryNumbers(null, null);
		assertEquals(0, numbers.getCount());
		numbers.close();
		pieces.close();
		// Within the first 24 hours nothing is uploaded.
		assertTrue(server.receivedOn("/photo_operation_statistics").isEmpty());

		// A day later: the first launch's record is uploaded, and the reply clears the records.
		Robolectric.buildActivity(SelectModeActivity.class).setup().get().findViewById(R.id.selectPhotoView).performClick();
		// 25 * 3600000 ms is 25 hours, which puts the start time just past the 24-hour mark.
		settings.setStartTime(System.currentTimeMillis() - 25 * 3600000L);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Map<String, String> upload = received(server, "/photo_operation_statistics", 1);
		assertEquals("album", upload.get("data[1][entrance]"));
		// Only record 1, the first launch's, is sent.
		assertFalse(upload.containsKey("data[2][entrance]"));
		// The reply is handled off the main thread, so the reset count has to be waited for.
		waitFor(() -> settings.getCount() == 0);
		// Cleared entries read back as an empty string, not null.
		assertEquals("", settings.getString("data[1][entrance]"));

		// The record written after the clear is the one the next launch uploads.
		Robolectric.buildActivity(SelectModeActivity.class).setup().get().findViewById(R.id.takePhotoView).performClick();
		Robolectric.buildActivity(SplashActivity.class).setup();
		upload = received(server, "/photo_operation_statistics", 2);
		// After the clear the count is 0, so this record is data[0].
		assertEquals("camera", upload.get("data[0][entrance]"));
		assertFalse(upload.containsKey("data[1][entrance]"));
	}

	@Test
	public void entryReportsItsNameAndWritesTheEntranceOfTheCurrentRecord() throws Exception {
		// The count is stored as a string; with "3" every entrance write lands in data[3].
		SplashActivity.settings.putString("count", "3");
		int[] views = { R.id.selectPhotoView, R.id.takePhotoView, R.id.gifView };
		int[] names = { R.string.pintu_name, R.string.pic_name, R.string.gif_name };
		String[] entrances = { "album", "camera", "gif" };
		for (int i = 0; i < 3; i++) {
			Robolectric.buildActivity(SelectModeActivity.class).setup().get().findViewById(views[i]).performClick();
			// Reports pile up on "/", one per click, so the i-th click is request i + 1.
			assertEquals(app.getString(names[i]), received(server, "/", i + 1).get("name"));
			// The third launch's record is data[3], which the fourth launch's upload sends.
			assertEquals(entrances[i], SplashActivity.settings.getString("data[3][entrance]"));
		}
	}

	@Test
	public void versionCheckShowsTheUpdateDialogOnHomeAndInAbout() throws Exception {
		// The test expects version code 32 from the server to flag an update, and 31 (further
		// down) to report the app as current.
		server.data.setProperty("version_code", "32");
		firstStart();
		// The check runs on a worker thread; the home screen shows the dialog only if the flag is
		// already set when it is created.
		waitFor(() -> SplashActivity.updateAvailable);
		SelectModeActivity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_message), shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is posted, so it is run before the started activity is read.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.xiangge", shadowOf(home).getNextStartedActivity().getDataString());

		About about = Robolectric.buildActivity(About.class).setup().get();
		// Negative first, then positive. The only started activity read afterwards is the download
		// link, so the negative button starts nothing.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			about.updateLayout.performClick();
			// The row is unclickable while the check runs and clickable again once the reply is
			// handled.
			waitFor(() -> about.updateLayout.isClickable());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.about_update_message), shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
		}
		assertEquals("http://download.photoapp.example/photo_android.apk",
				shadowOf(about).getNextStartedActivity().getDataString());

		server.data.setProperty("version_code", "31");
		about.updateLayout.performClick();
		// Both rows must be enabled again before the toast counts as the final result.
		waitFor(() -> about.updateLayout.isClickable() && about.followSinaLayout.isClickable());
		assertEquals(app.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstStartReportSendsTheDeviceFieldsOnce() throws Exception {
		// A registration id stored under "c2dm" before the first start must come back as
		// device_push_id.
		app.getSharedPreferences("c2dm", 0).edit().putString("registrationId", "reg-42").commit();
		firstStart();
		Map<String, String> report = received(server, "/first_start", 1);
		assertEquals("android", report.get("client_type"));
		assertEquals(android.os.Build.MODEL, report.get("device_model"));
		// The form is "<width>x<height>" in digits, for example "480x800".
		assertTrue(report.get("device_resolution").matches("\\d+x\\d+"));
		assertEquals("3.1.0", report.get("app_version"));
		assertEquals("reg-42", report.get("device_push_id"));
		assertEquals("JUZI", report.get("market"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A fixed wait, because a second report is expected never to arrive and so cannot be
		// waited for.
		Thread.sleep(500);
		assertEquals(1, server.receivedOn("/first_start").size());
	}

	@Test
	public void homeScreenOpensEachScreenAndAboutFromTheMenu() throws Exception {
		SelectModeActivity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		home.findViewById(R.id.selectPhotoView).performClick();
		Intent album = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), album.getComponent().getClassName());
		// The album entry sets no "from" extra; the camera entry sets "camera".
		assertNull(album.getStringExtra("from"));
		home.findViewById(R.id.takePhotoView).performClick();
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("camera", camera.getStringExtra("from"));
		home.findViewById(R.id.gifView).performClick();
		assertEquals(CameraGifActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The three entry clicks each send one report to "/"; all three must arrive before the
		// next steps.
		received(server, "/", 3);

		home.findViewById(R.id.btnSetting).performClick();
		assertEquals(WeiboListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnMore).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The More button also sends a request whose path starts with /id/init/.
		waitFor(() -> server.received.stream().anyMatch(r -> r.path.startsWith("/id/init/")));
		// Menu item 1 opens About.
		shadowOf(home).clickMenuItem(1);
		assertEquals(About.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		networkOff();
		home.findViewById(R.id.btnSetting).performClick();
		// Offline, the settings screen is not opened and a toast is shown instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeBackAsksToQuitQuitClosesEveryScreenAndRatingShowsOnce() throws Exception {
		Activity splash = firstStart();
		// A saved share key is what makes the next home screen after an exit ask for a rating.
		SelectModeActivity.saveShareKey("sharekey");
		ActivityController<SelectModeActivity> first = Robolectric.buildActivity(SelectModeActivity.class).setup();
		SelectModeActivity home = first.get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Back needs both a down and an up; the quit dialog appears and home stays open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.quit), shadowOf(quit).getTitle().toString());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(quit.isShowing());
		// Destroying the screen must remove it from CrashHandler.activities.
		first.destroy();
		assertFalse(CrashHandler.activities.contains(home));

		// After a share and an exit the next home screen asks for a rating, the one after does not.
		home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rating), shadowOf(rating).getTitle().toString());
		// Cleared so the null check below sees only dialogs from the next screen.
		ShadowAlertDialog.reset();
		home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// From here an exit call is refused with a SecurityException, and its status is kept in
		// NoExit.status.
		NoExit.install();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		try {
			// The refused exit throws out of the looper; it is caught so the test can check its
			// effects.
			ShadowLooper.idleMainLooper();
		} catch (SecurityException refused) {
		}
		// Quitting exits with status 0.
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertEquals(Intent.CATEGORY_HOME, shadowOf(home).getNextStartedActivity().getCategories().iterator().next());
		// The throw cut the earlier idle short, so the looper runs again to deliver the exit
		// broadcast to the open screens.
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing() && splash.isFinishing());
		// Each open screen's exit receiver got the broadcast and took itself off.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(app.getString(R.string.exit_action))));
	}

	@Test
	public void skinPickerStoresReportsAndTheScreensLoadTheWoodLayouts() throws Exception {
		// The home colour before any skin has been picked.
		int plain = rootColor(Robolectric.buildActivity(SelectModeActivity.class).setup().get());
		// Theme is a GuideActivity, so both pickers share one type. Theme picks wood and the guide
		// picks blue.
		List<Class<? extends GuideActivity>> pickers = List.of(Theme.class, GuideActivity.class);
		int[] buttons = { R.id.btnWood, R.id.btnBlue };
		String[] names = { "simwood", "aricblue" };
		for (int i = 0; i < 2; i++) {
			GuideActivity picker = Robolectric.buildActivity(pickers.get(i)).setup().get();
			picker.findViewById(buttons[i]).performClick();
			// Wood stores skin 1 and blue stores 0, which is 1 - i.
			assertEquals(1 - i, SplashActivity.settings.getInt("skin"));
			picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(names[i], received(server, "/", i + 1).get("name"));
			assertEquals(WeiboListActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
			int home = rootColor(Robolectric.buildActivity(SelectModeActivity.class).setup().get());
			int feedback = rootColor(Robolectric.buildActivity(Feedback.class).setup().get());
			// Only blue (i == 1) gives the plain colour; wood changes it.
			assertEquals(i == 1, home == plain);
			// Feedback takes the same skin colour as home.
			assertEquals(home, feedback);
		}
	}

	@Test
	public void aboutBackAndCommentOpenTheMarket() throws Exception {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.commentLayout.performClick();
		assertEquals("market://details?id=com.xiangge", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.btnBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutFollowShareAndUpdateCheckFailuresAreToldAsFailures() throws Exception {
		// About reads this static field, and an expired token makes both follow and share fail
		// with unknown_error.
		SplashActivity.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(app);
		SplashActivity.sharedPrefs.edit().putString("SINA_ACCESS_TOKEN", "expired").commit();
		About about = Robolectric.buildActivity(About.class).setup().get();
		for (View row : new View[] { about.followSinaLayout, about.shareToFriendsLayout }) {
			ShadowToast.reset();
			row.performClick();
			// Each row is disabled while its request runs, so the test waits for both the toast
			// and the row being re-enabled.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null && row.isClickable());
			assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
		}
		// The version check reaches no server: its empty reply closes the dialog and frees the rows.
		server.stop();
		about.updateLayout.performClick();
		// The progress dialog field is nulled once it is closed.
		waitFor(() -> about.updateLayout.isClickable() && about.progressDialog == null);
		assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackSendsTextOrToastsWhenEmpty() throws Exception {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		// Empty text gives a toast and sends no request.
		feedback.findViewById(R.id.btnSend).performClick();
		assertEquals(app.getString(R.string.feedback_null), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("nice app");
		feedback.findViewById(R.id.btnSend).performClick();
		assertEquals("nice app", received(server, "/feedback", 1).get("content"));
		waitFor(feedback::isFinishing);
		assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		assertEquals(WeiboListActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
		// One tap sent exactly one request.
		assertEquals(1, server.receivedOn("/feedback").size());

		// A key on the sending dialog returns to settings at once; the send's end opens it no second time.
		Feedback left = Robolectric.buildActivity(Feedback.class).setup().get();
		((EditText) left.findViewById(R.id.feedbackEdit)).setText("again");
		left.findViewById(R.id.btnSend).performClick();
		// Reset so the count below sees only the toast from the send finishing.
		ShadowToast.reset();
		left.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(WeiboListActivity.class.getName(), shadowOf(left).getNextStartedActivity().getComponent().getClassName());
		// A second read is null: settings was opened once, not again when the send ended.
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void adListShowsHeaderPicturesAndRowsThatOpenTheirLinks() throws Exception {
		AdList ads = Robolectric.buildActivity(AdList.class, new Intent(app, AdList.class)).setup().get();
		LinearLayout rows = (LinearLayout) ads.findViewById(R.id.scrollRootLayout);
		int before = rows.getChildCount();
		// Loading adds two rows below the ones already in the layout.
		waitFor(() -> rows.getChildCount() == before + 2);
		// Six picture requests in all, which include the four headers checked next.
		assertEquals(6, server.received.stream().filter(r -> r.path.startsWith("/pictures/")).count());
		for (ImageView header : new ImageView[] { ads.highImage1, ads.highImage2, ads.highImage3, ads.highImage4 }) {
			assertTrue(header.getDrawable() instanceof BitmapDrawable);
		}
		ads.highImage4.performClick();
		// Links are built on the server's base URL.
		assertEquals(server.base() + "/ads/h4", shadowOf(ads).getNextStartedActivity().getDataString());
		rows.getChildAt(before + 1).performClick();
		assertEquals(server.base() + "/ads/2", shadowOf(ads).getNextStartedActivity().getDataString());
		networkOff();
		// Offline, a row click starts nothing and shows net_error.
		rows.getChildAt(before).performClick();
		assertNull(shadowOf(ads).getNextStartedActivity());
		assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushRegistrationIsStoredAndReportedAndMessagesNotify() throws Exception {
		Robolectric.buildActivity(SelectModeActivity.class).setup();
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-7");
		// Each service start uses a new start id (1, 2, 3).
		Robolectric.buildService(C2DMReceiver.class, registration).create().startCommand(0, 1);
		// A new registration is reported through /first_start with the new push id.
		Map<String, String> report = received(server, "/first_start", 1);
		assertEquals("reg-7", report.get("device_push_id"));
		assertEquals("reg-7", app.getSharedPreferences("c2dm", 0).getString("registrationId", null));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// "1" makes the notification open the market page; "0" makes it open the splash screen.
		String[] updates = { "1", "0" };
		for (String update : updates) {
			Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("icon", "default")
					.putExtra("update", update).putExtra("title", "t" + update).putExtra("content", "c")
					.putExtra("sound", "default").putExtra("shock", "1");
			Robolectric.buildService(C2DMReceiver.class, message).create().startCommand(0, 2);
			// Every message reuses notification id 1, so the wait keys on this round's title.
			waitFor(() -> shadowOf(nm).getNotification(1) != null
					&& ("t" + update).equals(shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
			Intent opens = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
			if (update.equals("1")) {
				assertEquals("market://details?id=com.xiangge", opens.getDataString());
			} else {
				assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
			}
		}
		// A push with only a title and text still notifies, with the default icon, and opens the app.
		NoExit.install();
		Intent bare = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "bare").putExtra("content", "c");
		Robolectric.buildService(C2DMReceiver.class, bare).create().startCommand(0, 3);
		waitFor(() -> "bare".equals(shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
		// With no icon extra, the notification uses R.drawable.icon.
		assertEquals(R.drawable.icon, shadowOf(nm).getNotification(1).icon);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
