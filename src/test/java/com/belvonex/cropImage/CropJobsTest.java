package com.belvonex.cropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belvonex.CameraActivity;
import com.belvonex.CameraJobsTest;
import com.belvonex.CoreJobsTest;
import com.belvonex.R;
import com.belvonex.ToFilter;

import stubserver.StubServer;

/**
 * The device camera shadow supplies the 60x80 shot that shootForCrop takes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraJobsTest.DeviceCamera.class)
public class CropJobsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		CameraJobsTest.setUpDevice();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The crop screen as a single-photo shot opens it, once its crop box is up. */
	static CropImage openCrop() throws Exception {
		return openCrop(CameraJobsTest.shootForCrop());
	}

	static CropImage openCrop(Intent intent) throws Exception {
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		// The crop box appears only after asynchronous work. This idles the main looper until it
		// exists or 10 s pass.
		for (long end = System.currentTimeMillis() + 10000; crop.cropHighlight == null; Thread.sleep(20)) {
			assertTrue("no crop box", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
		return crop;
	}

	static void drag(CropImageView view, float x, float y, float dx, float dy) {
		// Down, move and up at 0, 10 and 20 ms form one drag.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void cropMoveResizeAndSave() throws Exception {
		CropImage crop = openCrop();
		Rect box = crop.cropHighlight.getCropRect();
		// Centred on the 60x80 shot, 1:1, four fifths of the shorter side.
		assertEquals(new Rect(6, 16, 54, 64), box);
		assertTrue(crop.imageView.getDrawable().getIntrinsicWidth() == 60);

		// rect is in view coordinates, while getCropRect is in image pixels.
		Rect onScreen = new Rect(crop.cropHighlight.rect);
		// Dragging from the centre moves the box down an eighth of its height without resizing it.
		drag(crop.imageView, onScreen.centerX(), onScreen.centerY(), 0, onScreen.height() / 8);
		Rect moved = crop.cropHighlight.getCropRect();
		assertEquals(box.width(), moved.width());
		assertTrue(moved.top > box.top);

		onScreen = new Rect(crop.cropHighlight.rect);
		// Pulling the left edge out by a tenth grows the box, and the 1:1 aspect keeps it square.
		drag(crop.imageView, onScreen.left, onScreen.centerY(), -onScreen.width() / 10, 0);
		Rect grown = crop.cropHighlight.getCropRect();
		assertTrue(grown.width() > moved.width());
		assertEquals(grown.width(), grown.height());

		File saved = new File("/sdcard/相格/crop.jpg");
		// Deleted so the decode reads only what this save writes.
		saved.delete();
		crop.findViewById(R.id.save).performClick();
		for (long end = System.currentTimeMillis() + 10000; !crop.isFinishing(); Thread.sleep(20)) {
			assertTrue("not saved", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		// The output is 640x640, not the box's own size in image pixels.
		assertEquals(640, written.getWidth());
		assertEquals(640, written.getHeight());
		// -1 is RESULT_OK; 0 below is RESULT_CANCELED.
		assertEquals(-1, shadowOf(crop).getResultCode());
		assertEquals(ToFilter.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void circleCropWithoutAspectResizesAsASquare() throws Exception {
		Intent intent = CameraJobsTest.shootForCrop();
		intent.removeExtra("aspectX");
		intent.removeExtra("aspectY");
		CropImage crop = openCrop(intent.putExtra("circleCrop", "true"));
		Rect box = crop.cropHighlight.getCropRect();
		Rect onScreen = new Rect(crop.cropHighlight.rect);
		drag(crop.imageView, onScreen.left, onScreen.centerY(), -onScreen.width() / 10, 0);
		Rect grown = crop.cropHighlight.getCropRect();
		assertTrue(grown.width() > box.width());
		assertEquals(grown.width(), grown.height());
	}

	@Test
	public void saveFailureKeepsTheCropToSaveAgain() throws Exception {
		CropImage crop = openCrop();
		String failed = crop.getString(R.string.tmp_save_fail);
		// A folder where crop.jpg goes: the card refuses the file. Then a full card: it refuses the bytes.
		File saved = new File("/sdcard/相格/crop.jpg");
		saved.delete();
		saved.mkdirs();
		try {
			crop.findViewById(R.id.save).performClick();
			CoreJobsTest.waitFor(() -> crop.isFinishing() || ShadowToast.showedToast(failed));
			// The count is taken so the second wait needs a new toast, not the first one.
			int toasts = ShadowToast.shownToastCount();
			saved.delete();
			Files.createSymbolicLink(saved.toPath(), Paths.get("/dev/full"));
			crop.findViewById(R.id.save).performClick();
			CoreJobsTest.waitFor(() -> crop.isFinishing() || ShadowToast.shownToastCount() > toasts);
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
		} finally {
			// Cleared even on failure so the retry below and later tests can write crop.jpg.
			saved.delete();
		}
		assertFalse(crop.isFinishing());
		assertEquals(0, shadowOf(crop).getResultCode());
		assertNull(shadowOf(crop).getNextStartedActivity());

		// After both failures the same screen saves successfully.
		crop.findViewById(R.id.save).performClick();
		CoreJobsTest.waitFor(() -> crop.isFinishing());
		assertTrue(saved.isFile());
		assertEquals(-1, shadowOf(crop).getResultCode());
	}

	@Test
	public void discardAndBackReturnToCamera() throws Exception {
		CropImage crop = openCrop();
		crop.findViewById(R.id.discard).performClick();
		CropImage other = openCrop();
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Discard and back both cancel and return to the camera with from set to "camera".
		for (CropImage screen : new CropImage[] { crop, other }) {
			assertTrue(screen.isFinishing());
			assertEquals(0, shadowOf(screen).getResultCode());
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("camera", next.getStringExtra("from"));
		}
	}
}
