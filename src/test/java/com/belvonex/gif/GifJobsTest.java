package com.belvonex.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvonex.CameraJobsTest;
import com.belvonex.R;
import com.belvonex.SelectModeActivity;
import com.belvonex.ShareActivity;
import com.belvonex.SplashActivity;
import com.belvonex.util.ScreenMetrics;

import stubserver.StubServer;
import testsupport.NV21Jpeg;

/** The GIF camera and GIF builder jobs, with Robolectric's camera handing over the preview frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NV21Jpeg.class)
public class GifJobsTest {
	/**
	 * The builder's output file. freshStart deletes it so each test starts without one, and the
	 * share screen saves its copies in the same folder.
	 */
	private static final File GIF = new File("/sdcard/相格/max_temp.gif");
	/**
	 * Progress values recorded by share(). buildPast records none, so after a cancel the list
	 * holds only the later build.
	 */
	private final List<Integer> progress = new ArrayList<Integer>();
	private StubServer server;

	@Before
	public void freshStart() throws Exception {
		server = StubServer.start();
		// The store is static and outlives a test, so it is cleared to give each test a start
		// without settings.
		SplashActivity.settings = null;
		// Only one camera is registered, so tapping switch shows camera_count_error.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GIF.delete();
		// Robolectric's player refuses a data source it has no info for. This sound gets a 300 ms
		// length and no preparation delay.
		Uri dang = Uri.parse("android.resource://com.belvonex/" + R.raw.dang);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dang.toString()), new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void gifCapture() throws Exception {
		SelectModeActivity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		home.findViewById(R.id.gifView).performClick();
		CameraGifActivity camera = openCamera(shadowOf(home).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast(camera.getString(R.string.shoot_gif_hint)));
		camera.findViewById(R.id.btnSwitch).performClick();
		assertEquals(camera.getString(R.string.camera_count_error), ShadowToast.getTextOfLatestToast());
		camera.findViewById(R.id.btnBack).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(SelectModeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

		camera = openCamera(null);
		TextView count = (TextView) camera.findViewById(R.id.photoCountText);
		camera.findViewById(R.id.btnLong).performClick();
		// Long, short and middle set the count shown to 9, 3 and 6.
		assertEquals("9", count.getText().toString());
		camera.findViewById(R.id.btnShort).performClick();
		assertEquals("3", count.getText().toString());
		camera.findViewById(R.id.btnMiddle).performClick();
		assertEquals("6", count.getText().toString());
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		camera.findViewById(R.id.btnTakePicture).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		List<String> counts = new ArrayList<String>();
		long start = System.currentTimeMillis();
		Intent next = shoot(camera, counts);
		// 21 frames spread over 6000 ms leave 20 gaps of 6000/21, about 285 ms each, so shooting
		// lasts at least 5714 ms.
		assertTrue(System.currentTimeMillis() - start >= 20 * 6000 / 21);
		// The middle length counts down one step at a time to 0 while the frames are taken.
		assertEquals(Arrays.asList("6", "5", "4", "3", "2", "1", "0"), counts);
		assertEquals(GifShow.class.getName(), next.getComponent().getClassName());
		assertTrue(camera.isFinishing());
		assertEquals(21, CameraGifActivity.frames.size());
		// The 320x240 preview is stored as portrait frames, 240 wide and 320 high.
		assertEquals(240, CameraGifActivity.frames.get(20).getWidth());
		assertEquals(320, CameraGifActivity.frames.get(20).getHeight());
	}

	@Test
	public void preview() throws Exception {
		GifShow show = openShow();
		// With the knob at the left edge each frame stays about 250 ms; build writes the same
		// speed as a delay of 25.
		drag(show, 150, 0);
		long start = System.currentTimeMillis();
		// Six frames seen hold five changes. Only the four intervals between those changes are
		// whole, and each lasts at least 245 ms.
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, steps(watch(show, 6)));
		assertTrue(System.currentTimeMillis() - start >= 4 * 245);
		show.findViewById(R.id.btnReverse).performClick();
		// Reverse steps backwards; steps() also counts 0 to 20 as -1.
		assertArrayEquals(new int[] { -1, -1, -1 }, steps(watch(show, 4)));
		show.findViewById(R.id.btnRepeated).performClick();
		// 24 frames make 23 steps, more than the 20 steps from one end to the other, so at least
		// one turn must show.
		int[] seen = watch(show, 24);
		int turns = 0;
		for (int i = 1; i < seen.length - 1; i++) {
			assertEquals(1, Math.abs(seen[i] - seen[i - 1]));
			// A turn is a frame whose two neighbours match. It may only happen at the first or
			// last of the 21 frames.
			if (seen[i + 1] == seen[i - 1]) {
				assertTrue(seen[i] == 0 || seen[i] == 20);
				turns++;
			}
		}
		assertTrue(turns > 0);
		// HD mode hides the repeat button, and a second tap brings it back.
		show.findViewById(R.id.savemode).performClick();
		assertEquals(View.GONE, show.findViewById(R.id.btnRepeated).getVisibility());
		show.findViewById(R.id.savemode).performClick();
		assertEquals(View.VISIBLE, show.findViewById(R.id.btnRepeated).getVisibility());
		show.findViewById(R.id.btnBack).performClick();
		assertEquals(CameraGifActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void build() throws Exception {
		GifShow show = openShow();
		show.findViewById(R.id.btnRepeated).performClick();
		drag(show, 150, 0);
		// The build is cancelled past half, which in a repeated build is the backward pass.
		buildPast(show, 50);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGifCancel).performClick();
		// This gives the cancelled build time to stop and runs what it posted, so its late updates
		// are handled before the next build starts.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertNotNull(share(show));
		assertEquals("the build after one cancelled in its backward half counts up", progress.stream().sorted().collect(Collectors.toList()), progress);
		assertEquals(show.getString(R.string.gif_repeated_hint), ShadowToast.getTextOfLatestToast());
		assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		// Forward 0..20, then back 19..1: 40 frames, with neither end doubled when the GIF loops
		// back to frame 0.
		int[] order = new int[40];
		for (int i = 0; i < 40; i++) {
			order[i] = i <= 20 ? i : 40 - i;
		}
		// Normal mode halves each side to 120x160. A delay of 25 is 250 ms, since GIF delays are
		// in hundredths of a second.
		checkGif(order, 120, 160, 25);
	}

	@Test
	public void buildReverseInHd() throws Exception {
		GifShow show = openShow();
		show.findViewById(R.id.savemode).performClick();
		show.findViewById(R.id.btnReverse).performClick();
		// Dragging the knob to the right gives a faster speed.
		drag(show, 150, 320);
		assertNotNull(share(show));
		assertEquals(show.getString(R.string.gif_hd_hint), ShadowToast.getTextOfLatestToast());
		int[] order = new int[21];
		for (int i = 0; i < 21; i++) {
			order[i] = 20 - i;
		}
		// HD keeps the full size, and the faster knob gives 80 ms frames (delay 8).
		checkGif(order, 240, 320, 8);
	}

	@Test
	public void cancelDeletesTheFileAndHintsShowOnce() throws Exception {
		GifShow show = openShow();
		// With storage gone, share shows sd_error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		show.findViewById(R.id.btnShare).performClick();
		assertEquals(show.getString(R.string.sd_error), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		show.findViewById(R.id.savemode).performClick();
		buildPast(show, 0);
		assertEquals(show.getString(R.string.gif_hd_hint), ShadowToast.getTextOfLatestToast());
		// This is counted after the HD hint; the rebuild below must not show the hint again.
		int toasts = ShadowToast.shownToastCount();
		// The file exists once the build passes 0, and cancel removes it.
		assertTrue(GIF.exists());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGifCancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertFalse(GIF.exists());
		// A cancelled build opens no share screen.
		assertNull(shadowOf(show).getNextStartedActivity());
		assertNotNull(share(show));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void share() throws Exception {
		GifShow show = openShow();
		Intent next = share(show);
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gif", next.getStringExtra("from"));
		assertTrue(show.isFinishing());
		byte[] gif = Files.readAllBytes(GIF.toPath());
		ShareActivity shareScreen = open(ShareActivity.class, next);
		long before = System.currentTimeMillis();
		shareScreen.findViewById(R.id.save_local).performClick();
		File copy = null;
		// The saved copy is named by its save time in ms; the "max" check skips the build's own
		// file.
		for (File f : GIF.getParentFile().listFiles()) {
			String name = f.getName();
			if (name.endsWith(".gif") && !name.startsWith("max") && Long.parseLong(name.replace(".gif", "")) >= before) {
				copy = f;
			}
		}
		assertArrayEquals(gif, Files.readAllBytes(copy.toPath()));
		copy.delete();
		// Back from the share screen returns to the GIF camera.
		shareScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(CameraGifActivity.class.getName(), shadowOf(shareScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = CameraJobsTest.DeviceCamera.class)
	public void noBackCameraAndBackHeldDown() throws Exception {
		// With only a front camera, the GIF screen opens none and camera stays null.
		ShadowCamera.clearCameraInfo();
		CameraJobsTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		CameraGifActivity camera = openCamera(null);
		assertNull(camera.camera);
		camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Repeat count 1 marks back held down; it must not start SelectModeActivity a second time.
		camera.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertTrue(camera.isFinishing());
		assertEquals(SelectModeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(camera).getNextStartedActivity());
	}

	@Test
	public void backDuringBuildStopsIt() throws Exception {
		final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// The build runs off the main thread. Its uncaught errors are collected here so they are
		// not lost.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		GifShow show = openShow();
		buildPast(show, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Down then up on the dialog dismisses it, as a real back press does.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(CameraGifActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
		// The build ends: finished (100) or stopped (0).
		for (long end = System.currentTimeMillis() + 20000; show.progress % 100 != 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
		}
		// This lets anything the build posted at its end run; leaving the screen must keep it from
		// opening the share screen.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull("no share screen once left", shadowOf(show).getNextStartedActivity());
		// Compared as text so that a failure prints the collected errors.
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void previewLoopEndsWithTheScreen() throws Exception {
		CameraGifActivity camera = openCamera(null);
		camera.findViewById(R.id.btnTakePicture).performClick();
		ActivityController<GifShow> screen = Robolectric.buildActivity(GifShow.class, shoot(camera, new ArrayList<String>())).setup();
		draw(screen.get());
		assertNotNull(share(screen.get()));
		// Tears the screen down; its frame loop must stop with it.
		screen.pause().stop().destroy();
		// Waits out a step already under way before reading the index.
		Thread.sleep(500);
		int shown = screen.get().frameIndex;
		// A running loop would have moved on within a second.
		Thread.sleep(1000);
		assertEquals(shown, screen.get().frameIndex);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		draw(activity);
		return activity;
	}

	/** Draws the screen, as the device does after a change. */
	private static void draw(Activity activity) {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero size, so this relies on setup having laid the window out.
		// Drawing runs the views' onDraw.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Opens the GIF camera, shoots a short GIF and opens GifShow with its frames. */
	private GifShow openShow() throws Exception {
		CameraGifActivity camera = openCamera(null);
		camera.findViewById(R.id.btnTakePicture).performClick();
		return open(GifShow.class, shoot(camera, new ArrayList<String>()));
	}

	/** Opens the GIF camera; its preview surface is created as the device does when it shows. */
	private static CameraGifActivity openCamera(Intent intent) {
		CameraGifActivity camera = open(CameraGifActivity.class, intent);
		ViewGroup box = (ViewGroup) camera.findViewById(R.id.surfaceViewLayout);
		// The preview SurfaceView is the layout's last child. Robolectric never creates surfaces,
		// so the callbacks are called by hand.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(box.getChildAt(box.getChildCount() - 1))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return camera;
	}

	/**
	 * Hands over 30 preview frames a second until the camera
	 * screen opens the next one; captured frame n has the grey level 20+10n. Collects the counts
	 * shown.
	 */
	private static Intent shoot(CameraGifActivity camera, List<String> counts) throws Exception {
		Camera device = camera.camera;
		// NV21 is a 320x240 luma plane followed by a quarter-size interleaved chroma plane: 76800
		// + 38400 = 115200 bytes. Chroma 128 means no colour.
		byte[] nv21 = new byte[320 * 240 * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		TextView count = (TextView) camera.findViewById(R.id.photoCountText);
		counts.add(count.getText().toString());
		// Frames 33 ms apart come at about 30 a second. After 20 s without a next screen, null is
		// returned.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(33)) {
			// Only luma changes. With at most 21 frames the level tops out at 20+10*20 = 220,
			// which fits in a byte.
			Arrays.fill(nv21, 0, 320 * 240, (byte) (20 + 10 * CameraGifActivity.frames.size()));
			shadowOf(device).invokePreviewCallback(nv21);
			// A count is recorded only when it changes.
			if (!count.getText().toString().equals(counts.get(counts.size() - 1))) {
				counts.add(count.getText().toString());
			}
			Intent next = shadowOf(camera).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** Drags the speed knob along the bottom panel, then draws. */
	private static void drag(GifShow show, float fromX, float toX) {
		// This is the knob's row: three quarters of the panel's height above the screen bottom,
		// which is right only while the panel sits at the bottom.
		float y = ScreenMetrics.screenHeight - show.findViewById(R.id.relativeLayout1).getHeight() * 3 / 4f;
		long t = SystemClock.uptimeMillis();
		show.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
		draw(show);
	}

	/** The frames GifShow shows: the current one and the next n-1. */
	private static int[] watch(GifShow show, int n) throws Exception {
		int[] seen = new int[n];
		int i = -1;
		Bitmap last = null;
		// On timeout the unfilled slots stay 0.
		for (long end = System.currentTimeMillis() + 20000; i < n - 1 && System.currentTimeMillis() < end; Thread.sleep(2)) {
			ShadowLooper.idleMainLooper();
			BitmapDrawable shown = (BitmapDrawable) show.gifImage.getDrawable();
			// A new frame shows up as a different Bitmap object.
			if (shown != null && shown.getBitmap() != last) {
				last = shown.getBitmap();
				seen[++i] = CameraGifActivity.frames.indexOf(last);
			}
		}
		return seen;
	}

	private static int[] steps(int[] seen) {
		int[] steps = new int[seen.length - 1];
		for (int i = 1; i < seen.length; i++) {
			// Maps a change d in -20..20 to the shortest step around 21 frames, in -10..10. 0 to 1
			// gives 1, 20 to 0 gives 1, and 0 to 20 gives -1. Adding 31 keeps the operand
			// positive, so % never goes negative.
			steps[i - 1] = (seen[i] - seen[i - 1] + 31) % 21 - 10;
		}
		return steps;
	}

	/** Taps share and waits until the progress bar is past percent. */
	private static void buildPast(GifShow show, int percent) throws Exception {
		show.findViewById(R.id.btnShare).performClick();
		ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progressBarTime);
		// Waits until the bar is past the given percent, for 20 s at most.
		for (long end = System.currentTimeMillis() + 20000; bar.getProgress() <= percent && System.currentTimeMillis() < end; Thread.sleep(5)) {
			ShadowLooper.idleMainLooper();
		}
	}

	/** Taps share, follows the progress bar and returns the screen opened once the GIF is done. */
	private Intent share(GifShow show) throws Exception {
		show.findViewById(R.id.btnShare).performClick();
		ProgressBar bar = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progressBarTime);
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			ShadowLooper.idleMainLooper();
			// The Integer unboxes here, so values compare by number; each run of equal values is
			// stored once.
			if (progress.isEmpty() || progress.get(progress.size() - 1) != bar.getProgress()) {
				progress.add(bar.getProgress());
			}
			Intent next = shadowOf(show).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** Decodes the GIF and checks it loops, and its frames (by grey level of the captured frame), size and delay. */
	private static void checkGif(int[] order, int width, int height, int delay) throws Exception {
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(GIF));
		// Passing true makes the reader scan the whole file to count the frames.
		assertEquals(order.length, reader.getNumImages(true));
		for (int i = 0; i < order.length; i++) {
			BufferedImage frame = reader.read(i);
			assertEquals(width, frame.getWidth());
			assertEquals(height, frame.getHeight());
			IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
			IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
			// The delay is in hundredths of a second.
			assertEquals(delay, Integer.parseInt(control.getAttribute("delayTime")));
			if (i == 0) {
				IIOMetadataNode loop = (IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(0);
				assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
				// The NETSCAPE block is sub-block 1 with loop count 0 (two bytes, low byte first),
				// which means loop forever.
				assertArrayEquals(new byte[] { 1, 0, 0 }, (byte[]) loop.getUserObject());
			}
			// Frame n had luma 20+10n, and BT.601 turns luma Y into grey 1.164*(Y-16). So frame 0
			// gives 5 and frame 20 gives 237. The slack of 8 covers scaling and the GIF palette.
			int grey = Math.round(1.164f * (4 + 10 * order[i]));
			assertEquals("frame " + i, grey, frame.getRGB(width / 2, height / 2) & 0xff, 8);
		}
		reader.dispose();
	}
}
