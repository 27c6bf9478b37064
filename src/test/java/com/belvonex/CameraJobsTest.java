package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonex.cropImage.CropImage;
import com.belvonex.database.PieceSource;

import stubserver.StubServer;
import testsupport.NoExit;

/**
 * Camera screen jobs. Robolectric's camera is the device; DeviceCamera hands the shot's JPEG bytes
 * to the picture callback after the shutter, as a camera does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraJobsTest.DeviceCamera.class)
public class CameraJobsTest {
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * Static so a test can change the shot before the camera exists. setUpDevice resets it to
		 * 160x120 before every test.
		 */
		static byte[] picture;
		/** Another app holds the camera. */
		static boolean inUse;
		/**
		 * The camera handed to the picture callback, as a device passes the one that took the
		 * shot.
		 */
		@RealObject
		Camera real;

		/** As a phone opens its default camera: the first back-facing one, null if it has none. */
		@Implementation
		protected static Camera open() {
			// Checked before any lookup, so a camera in use fails even on a phone with a back
			// camera.
			if (inUse) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			// Only a back-facing camera is opened. A phone with front cameras alone gets null, and
			// the screen must carry on without one.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					return open(i);
				}
			}
			return null;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
			// Posted rather than called at once, so the picture arrives only when a test idles the
			// main looper, after takePicture has returned. Every shutter test idles before it
			// checks.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// A released camera delivers no picture.
					if (!isReleased()) {
						jpeg.onPictureTaken(picture, real);
					}
				}
			});
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh stub server for each test; tearDown stops it.
		server = StubServer.start();
		setUpDevice();
	}

	/** A phone with one back camera, a mounted card and no pictures selected. */
	public static void setUpDevice() {
		// selectedImages is static and outlives a test, so it is emptied here.
		ImageListActivity.selectedImages.clear();
		// Cleared first so camera 0 is the only one; tests add more with addCamera.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 160x120 landscape shot, which the crop check expects halved and turned to 60x80.
		DeviceCamera.picture = jpeg(160, 120);
		DeviceCamera.inUse = false;
	}

	@After
	public void tearDown() {
		// Lets the test JVM exit again, once a test has refused the code's System.exit.
		if (System.getSecurityManager() instanceof NoExit) {
			System.setSecurityManager(null);
		}
		server.stop();
	}

	public static byte[] jpeg(int width, int height) {
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	/** Opens the camera screen from home's album (selectPhotoView) or camera (takePhotoView) entry, and brings up its preview surface. */
	public static ActivityController<CameraActivity> openCamera(int homeView) {
		Activity home = Robolectric.buildActivity(SelectModeActivity.class).setup().get();
		// Added before the camera screen is built; cameraTools relies on the flash being offered.
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(home.getPackageManager()).addSystemAvailableFeature(flash);
		home.findViewById(homeView).performClick();
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) controller.get()
				.getWindow().getDecorView().findViewWithTag("cameraView")).getFakeSurfaceHolder();
		// The fake surface calls no callbacks itself. Created first, then changed to 320x470, is
		// the order a device gives.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, 320, 470);
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** The crop screen's intent after a shot in single-photo mode (from=camera). */
	public static Intent shootForCrop() {
		CameraActivity camera = openCamera(R.id.takePhotoView).get();
		camera.findViewById(R.id.btnTakePicture).performClick();
		ShadowLooper.idleMainLooper();
		// Single-photo mode finishes the camera screen once the shot is handed to crop.
		assertTrue(camera.isFinishing());
		return shadowOf(camera).getNextStartedActivity();
	}

	static int addedRows(Activity activity) {
		PieceSource db = new PieceSource(activity);
		db.open();
		// Counts only rows the camera finished: type 'add' with both the full picture and the
		// thumbnail stored.
		int n = db.count("type='add' and image is not null and min_image is not null");
		db.close();
		return n;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void collageCapture() {
		ActivityController<CameraActivity> controller = openCamera(R.id.selectPhotoView);
		CameraActivity camera = controller.get();
		camera.findViewById(R.id.btnNext).performClick();
		// With no picture yet, Next only shows photo_null.
		assertEquals(camera.getString(R.string.photo_null), toast());

		// Nine shots fill the collage. A tenth is refused with photo_max and adds no row.
		for (int i = 1; i <= 9; i++) {
			if (i < 9) {
				camera.findViewById(R.id.btnTakePicture).performClick();
			} else {
				// The camera key held down repeats while the shot is being taken: one shot.
				camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
				camera.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA, 1));
			}
			ShadowLooper.idleMainLooper();
			assertEquals(i, addedRows(camera));
			assertEquals(i, camera.imageLayout.getChildCount());
			assertEquals(String.valueOf(i), ((TextView) camera.findViewById(R.id.countText)).getText().toString());
		}
		camera.findViewById(R.id.btnTakePicture).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(camera.getString(R.string.photo_max), toast());
		assertEquals(9, addedRows(camera));

		// The second child of a thumbnail is its delete mark. A bare ACTION_DOWN deletes, with no
		// UP sent.
		View delete = ((ViewGroup) camera.imageLayout.getChildAt(0)).getChildAt(1);
		delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(8, addedRows(camera));
		assertEquals(8, camera.imageLayout.getChildCount());
		assertEquals(8, ImageListActivity.selectedImages.size());
		controller.pause().stop().restart().resume();
		assertEquals("screen off and on: each picture once", 8, camera.imageLayout.getChildCount());

		// The click starts the next screen and then calls System.exit(0). NoExit turns the exit
		// into a SecurityException and keeps its status, so the started intent can still be read.
		NoExit.install();
		try {
			camera.findViewById(R.id.btnNext).performClick();
		} catch (SecurityException refusedExit) {
		}
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertEquals(GeneRateActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void singlePhotoCaptureGoesToCrop() {
		Intent crop = shootForCrop();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals("camera", crop.getStringExtra("image-path"));
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		assertEquals(640, crop.getIntExtra("outputX", 0));
		assertEquals(640, crop.getIntExtra("outputY", 0));
		// The portrait shot: the device's 160x120 picture, halved and turned upright.
		assertEquals(60, CameraActivity.previewBitmap.getWidth());
		assertEquals(80, CameraActivity.previewBitmap.getHeight());
	}

	/** Taps the first tool item after header headerId whose tag is value. */
	static void chooseTool(CameraActivity camera, int headerId, String value) {
		View header = camera.findViewById(headerId);
		header.performClick();
		LinearLayout tools = (LinearLayout) header.getParent();
		for (int i = tools.indexOfChild(header) + 2; i < tools.getChildCount(); i++) {
			if (value.equals(tools.getChildAt(i).getTag())) {
				tools.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError(value + " is not offered");
	}

	@Test
	public void cameraTools() {
		// The supported white balance, scene, effect and ISO lists go in before the screen opens,
		// since it builds its tool lists from them.
		Camera device = Camera.open(0);
		Camera.Parameters supported = device.getParameters();
		supported.set("whitebalance-values", "auto,daylight");
		supported.set("scene-mode-values", "auto,night");
		supported.set("effect-values", "none,mono");
		supported.set("iso-values", "auto,100,400");
		device.release();
		CameraActivity camera = openCamera(R.id.selectPhotoView).get();
		Camera.Parameters parameters = camera.camera.getParameters();

		camera.findViewById(R.id.btnLight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, parameters.getFlashMode());
		// Two seconds of idling make the flash button usable again for the second tap.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(camera.findViewById(R.id.btnLight).isEnabled());
		camera.findViewById(R.id.btnLight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());

		LinearLayout tools = (LinearLayout) camera.findViewById(R.id.toolsLayout);
		chooseTool(camera, R.id.whiteBalanceLayout, "daylight");
		// Ten children with every list closed; white balance adds its two values.
		assertEquals(10 + 2, tools.getChildCount());
		chooseTool(camera, R.id.sceneModesLayout, "night");
		chooseTool(camera, R.id.effectsLayout, "mono");
		chooseTool(camera, R.id.exosureLayout, "-2");
		// Only one list is open at a time, so these thirteen entries are exposure's alone.
		assertEquals(10 + 13, tools.getChildCount());
		chooseTool(camera, R.id.isoLayout, "400");
		camera.findViewById(R.id.exosureLayout).performClick();
		assertEquals("exposure again after ISO: its list on the first tap", 10 + 13, tools.getChildCount());
		camera.findViewById(R.id.exosureLayout).performClick();
		assertEquals(10, tools.getChildCount());
		assertEquals("daylight", parameters.getWhiteBalance());
		assertEquals("night", parameters.getSceneMode());
		assertEquals("mono", parameters.getColorEffect());
		assertEquals(-2, parameters.getExposureCompensation());
		assertEquals("400", parameters.get("iso"));

		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		// Touch at x 160, the middle of the 320 px preview; centerX takes that x.
		camera.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 225, 0));
		assertNotNull(camera.rootLayout.findViewWithTag("focusFailed"));
		assertEquals(160F, camera.centerX, 0F);
		assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());

		camera.findViewById(R.id.btnSwitch).performClick();
		assertEquals(camera.getString(R.string.camera_count_error), toast());
		Camera back = camera.camera;
		// A second camera, facing front, makes switching possible: the back one is released and
		// camera 1 previews.
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		camera.findViewById(R.id.btnSwitch).performClick();
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera.camera).isPreviewing());
	}

	@Test
	public void noCameraToOpenLeavesTheScreenUp() {
		for (int device = 0; device < 2; device++) {
			// The camera in use by another app, then a phone with only a front camera.
			DeviceCamera.inUse = device == 0;
			ShadowCamera.clearCameraInfo();
			addCamera(0, device == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
			CameraActivity camera = openCamera(R.id.selectPhotoView).get();
			assertNull(camera.camera);
			// With no camera, flash and shutter do nothing: no row is added, and the screen stays.
			camera.findViewById(R.id.btnLight).performClick();
			camera.findViewById(R.id.btnTakePicture).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(0, addedRows(camera));
			assertFalse(camera.isFinishing());
		}
	}

	/** Opens the collage camera with one picture taken, then leaves it by way. */
	static CameraActivity leave(int way) {
		CameraActivity camera = openCamera(R.id.selectPhotoView).get();
		camera.findViewById(R.id.btnTakePicture).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, addedRows(camera));
		// Kept before leaving, to check that this very camera gets released.
		Camera device = camera.camera;
		if (way == KeyEvent.KEYCODE_BACK) {
			camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, way));
		} else if (way == 0) {
			// A key while the next shot is saving.
			camera.findViewById(R.id.btnTakePicture).performClick();
			camera.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			camera.findViewById(way).performClick();
		}
		ShadowLooper.idleMainLooper();
		// Every way out releases the camera, empties the selection, deletes the 'add' rows and
		// goes home.
		assertTrue(shadowOf(device).isReleased());
		assertTrue(ImageListActivity.selectedImages.isEmpty());
		assertEquals(0, addedRows(camera));
		assertEquals(SelectModeActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertTrue(camera.isFinishing());
		return camera;
	}

	@Test
	public void leavingReleasesCameraClearsPicturesAndGoesHome() {
		leave(R.id.btnBack);
		leave(R.id.btnCancel);
		leave(KeyEvent.KEYCODE_BACK);
		leave(0);
	}

	public static void closeByBroadcast(ActivityController<? extends Activity> screen) {
		assertFalse(screen.get().isFinishing());
		screen.get().sendBroadcast(new Intent(screen.get().getString(R.string.exit_action)));
		ShadowLooper.idleMainLooper();
		assertTrue(screen.get().isFinishing());
		// Runs the rest of the lifecycle once the finish is checked.
		screen.pause().stop().destroy();
	}

	@Test
	public void exitBroadcastClosesCameraScreen() {
		closeByBroadcast(openCamera(R.id.selectPhotoView));
	}
}
