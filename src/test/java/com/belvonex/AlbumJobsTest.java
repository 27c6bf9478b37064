package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvonex.cropImage.CropImage;

import stubserver.StubServer;
import testsupport.NoExit;

/** Album jobs. Gallery is the device's media store: it lists the picture files and serves them for thumbnails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraJobsTest.DeviceCamera.class)
public class AlbumJobsTest {
	/**
	 * pictures is static so the provider instance Robolectric creates sees whatever each test
	 * assigns.
	 */
	public static class Gallery extends ContentProvider {
		static File[] pictures;

		@Override
		public boolean onCreate() {
			return true;
		}

		/** Rows of _id and _data; a "_data like ?" selection keeps the paths holding its argument. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// No pictures: the provider fails, and the query gives no cursor.
			if (pictures == null) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int i = 0; i < pictures.length; i++) {
				// A DESC sort lists pictures from last to first. The _id stays the 1-based array
				// position, so with three pictures, i = 0 gives row 2 and id 3.
				int row = sortOrder != null && sortOrder.endsWith("DESC") ? pictures.length - 1 - i : i;
				String path = pictures[row].getPath();
				// Any non-null selection is treated as the path filter and needs args[0]. The %
				// wildcards are removed and the rest is matched as a substring, so "%Camera%"
				// keeps a.jpg and b.jpg.
				if (selection == null || path.contains(args[0].replace("%", ""))) {
					cursor.addRow(new Object[] { row + 1, path });
				}
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// The last segment is the 1-based _id from query, so ".../3" opens pictures[2].
			return ParcelFileDescriptor.open(pictures[Integer.parseInt(uri.getLastPathSegment()) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives no URI and delete and update report no rows
			// changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Rule
	public TemporaryFolder disk = new TemporaryFolder();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh stub server for each test, stopped in tearDown.
		server = StubServer.start();
		CameraJobsTest.setUpDevice();
		// Two pictures in DCIM/Camera and one in Pictures/Screens give two folders, and the Camera
		// folder holds two pictures.
		Gallery.pictures = new File[] { picture("DCIM/Camera/a.jpg"), picture("DCIM/Camera/b.jpg"), picture("Pictures/Screens/c.jpg") };
		// Registered under "media", the authority MediaStore URIs use.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@After
	public void tearDown() {
		// Removed after each test so NoExit does not block exits in later tests.
		if (System.getSecurityManager() instanceof NoExit) {
			System.setSecurityManager(null);
		}
		server.stop();
	}

	private File picture(String path) throws Exception {
		File file = new File(disk.getRoot(), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(CameraJobsTest.jpeg(200, 150));
		out.close();
		return file;
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 10 seconds and runs queued main-looper tasks between checks,
		// so results posted from background threads arrive.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
		// One last idle runs anything posted just before the condition came true.
		ShadowLooper.idleMainLooper();
	}

	/** The folder list, opened with the camera screen's album button. */
	static ActivityController<ImageFolderList> openAlbum(int homeView) throws Exception {
		CameraActivity camera = CameraJobsTest.openCamera(homeView).get();
		// The album button starts the folder list, and the intent it started builds the next
		// activity.
		camera.findViewById(R.id.btnPhotograph).performClick();
		final ActivityController<ImageFolderList> album = Robolectric.buildActivity(ImageFolderList.class,
				shadowOf(camera).getNextStartedActivity()).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Two entries are expected because the three pictures fall into two folders.
				return album.get().bitmaps != null && album.get().bitmaps.size() == 2;
			}
		});
		return album;
	}

	/** The pictures of the album's first folder. */
	static ActivityController<ImageListActivity> openFolder(ImageFolderList album) throws Exception {
		ListView folders = (ListView) album.findViewById(R.id.folderList);
		// Position 0 is the Camera folder, as albumCollage checks.
		folders.performItemClick(null, 0, 0);
		final ActivityController<ImageListActivity> list = Robolectric.buildActivity(ImageListActivity.class,
				shadowOf(album).getNextStartedActivity()).setup();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The Camera folder holds two pictures, so the list is ready when both are in.
				return list.get().imageMap.size() == 2;
			}
		});
		return list;
	}

	@Test
	public void albumCollage() throws Exception {
		ImageFolderList album = openAlbum(R.id.selectPhotoView).get();
		ListView folders = (ListView) album.findViewById(R.id.folderList);
		assertEquals(2, folders.getAdapter().getCount());
		View row = folders.getAdapter().getView(0, null, folders);
		assertEquals("Camera", ((TextView) row.findViewById(R.id.pathText)).getText().toString());
		assertEquals("(2)", ((TextView) row.findViewById(R.id.countText)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.folderImage)).getDrawable());

		ActivityController<ImageListActivity> controller = openFolder(album);
		ImageListActivity list = controller.get();
		GridView grid = (GridView) list.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Each thumbnail must still be held, not cleared from its soft reference.
		for (java.lang.ref.SoftReference<android.graphics.Bitmap> thumbnail : list.imageMap.values()) {
			assertNotNull(thumbnail.get());
		}
		// Next with nothing selected is refused with the image_min toast.
		list.findViewById(R.id.btnNext).performClick();
		assertEquals(list.getString(R.string.image_min), CameraJobsTest.toast());
		// Nine clicks alternate between the two cells and each one adds a selected row, so the
		// same picture can be picked more than once.
		for (int i = 1; i <= 9; i++) {
			grid.performItemClick(grid.getChildAt(i % 2), i % 2, 0);
			assertEquals(i, CameraJobsTest.addedRows(list));
			assertEquals(i, list.selectedLayout.getChildCount());
		}
		// A tenth pick is refused with image_max, and the selection stays at nine.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(list.getString(R.string.image_max), CameraJobsTest.toast());
		assertEquals(9, ImageListActivity.selectedImages.size());
		// Stopping and restarting must not add the selected thumbnails a second time.
		controller.pause().stop().restart().resume();
		assertEquals("screen off and on: each picture once", 9, list.selectedLayout.getChildCount());

		// Next is expected to exit with status 0 and start GeneRateActivity; the SecurityException
		// is how NoExit blocks the exit.
		NoExit.install();
		try {
			list.findViewById(R.id.btnNext).performClick();
		} catch (SecurityException refusedExit) {
		}
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertEquals(GeneRateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumFromCameraOpensCropAndBackReturnsToCamera() throws Exception {
		ImageFolderList album = openAlbum(R.id.takePhotoView).get();
		ActivityController<ImageListActivity> list = openFolder(album);
		Intent listIntent = list.getIntent();
		GridView grid = (GridView) list.get().findViewById(R.id.gridView);
		// The Camera cells come out as b.jpg then a.jpg, so cell 1 is pictures[0].
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent crop = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(Gallery.pictures[0].getPath(), crop.getStringExtra("image-path"));
		assertEquals(640, crop.getIntExtra("outputX", 0));
		assertEquals(1, crop.getIntExtra("aspectX", 0));

		// A new list built from the same intent checks that Back leads to the folders and then to
		// the camera.
		ActivityController<ImageListActivity> again = Robolectric.buildActivity(ImageListActivity.class, listIntent).setup();
		again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent folders = shadowOf(again.get()).getNextStartedActivity();
		assertEquals(ImageFolderList.class.getName(), folders.getComponent().getClassName());
		ActivityController<ImageFolderList> albumAgain = Robolectric.buildActivity(ImageFolderList.class, folders).setup();
		albumAgain.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent camera = shadowOf(albumAgain.get()).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("camera", camera.getStringExtra("from"));

		View back = albumAgain.get().findViewById(R.id.btnBack);
		// Down, move and up are sent as one tap. A view reacting to more than one of them would
		// start a second camera screen, which the null check below catches.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			back.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		}
		assertEquals(CameraActivity.class.getName(), shadowOf(albumAgain.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull("one tap on the back button opens one camera screen", shadowOf(albumAgain.get()).getNextStartedActivity());
	}

	@Test
	public void folderWithoutCursorLoadsNothing() throws Exception {
		// With no pictures the query returns null.
		Gallery.pictures = null;
		final java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
		// Crashes on background threads are collected so that a null cursor failing the loader
		// fails the test.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class).putExtra("filePath", "/DCIM/Camera");
		ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
		// Gives the loading thread time to run before the main looper is drained.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals("[]", crashes.toString());
		assertTrue(list.imageMap.isEmpty());
	}

	@Test
	public void exitBroadcastClosesAlbumScreens() throws Exception {
		CameraJobsTest.closeByBroadcast(openAlbum(R.id.selectPhotoView));
		// Both the folder list and a picture list must close on the exit broadcast.
		CameraJobsTest.closeByBroadcast(openFolder(openAlbum(R.id.selectPhotoView).get()));
	}
}
