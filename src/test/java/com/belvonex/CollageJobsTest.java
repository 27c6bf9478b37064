package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.belvonex.database.PieceSource;
import com.belvonex.prefs.PreferenceStore;

import testsupport.NoExit;

/**
 * The collage editors' jobs, each started from pictures in the piece table as the
 * camera leaves them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {
	private static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
	private static final File SHARED = new File("/sdcard/相格/xiangge.jpg");

	@Before
	public void reset() {
		// These statics outlive activities and tests, so each test resets them.
		GeneRateActivity.bitmaps.clear();
		GeneRateActivity.selectedIndex = 9999;
		SplashActivity.settings = null;
		SplashActivity.sharedPrefs = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The phone's accelerometer and media provider (which turns the camera's file URI into a
		// content URI).
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Deleted so share checks read a file written in the same test.
		SHARED.delete();
	}

	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call gets the same content URI, whatever the method or argument.
			out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Only call answers: query, getType and insert give null, and delete and update give 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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

	@After
	public void allowExit() {
		// Cleared after every test, since several install NoExit.
		System.setSecurityManager(null);
	}

	private static Bitmap picture(int colour, int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	/** Inserts pictures as the camera does: full JPEG, a thumbnail, type 'add', width and height. */
	private static void addPictures(int n) {
		PieceSource db = new PieceSource(RuntimeEnvironment.getApplication());
		db.open();
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			// Picture i is 200+40i by 300, with a thumbnail at half size; i = 2 gives 280x300 and
			// 140x150. COLOURS has four entries, so n over 4 throws.
			v.put("image", ImageUtil.toJpegBytes(picture(COLOURS[i], 200 + 40 * i, 300)));
			v.put("min_image", ImageUtil.toJpegBytes(picture(COLOURS[i], 100 + 20 * i, 150)));
			v.put("type", "add");
			v.put("width", 200 + 40 * i);
			v.put("height", 300);
			db.insert(v);
		}
		db.close();
	}

	private static GeneRateActivity grid(int n) {
		addPictures(n);
		GeneRateActivity a = Robolectric.buildActivity(GeneRateActivity.class).setup().get();
		// Runs whatever the start posted to the main looper before the test looks at the screen.
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static int colourOf(Bitmap b) {
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		int r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
		for (int c : COLOURS) {
			// JPEG shifts colours a little, so each channel may be off by less than 40. An
			// unmatched pixel comes back raw and fails any COLOURS comparison.
			if (Math.abs(Color.red(c) - r) < 40 && Math.abs(Color.green(c) - g) < 40 && Math.abs(Color.blue(c) - bl) < 40) {
				return c;
			}
		}
		return p;
	}

	/** Picture colour stored in the piece table under number n. */
	private static int storedColour(Activity a, int n) {
		PieceSource db = new PieceSource(a);
		db.open();
		// Rows are numbered by cell index from 0, as bitmaps.get(i) is compared with row i.
		byte[] data = db.queryPiece("number=" + n);
		db.close();
		return colourOf(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	private static PreferenceStore prefs(Activity a) {
		return new PreferenceStore(a);
	}

	private static MotionEvent event(long down, int action, float x, float y) {
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** Screen point of the centre of grid cell i, as GeneRate's onTouchEvent maps it back. */
	private static float[] cellCentre(GeneRateActivity a, int i) {
		// cellData[i] holds the cell's x, y, width and height at 0 to 3, scaled by densityScale
		// and shifted by the view offsets. For d = {0, 0, 100, 150} at densityScale 1.5, the
		// centre x is 75 px right of centerView's left edge.
		float[] d = a.cellData.get(i);
		return new float[] { a.centerView.getLeft() + (d[0] + d[2] / 2) * a.densityScale,
				a.titleLayout.getBottom() + a.statusBarTop + a.centerView.getTop() + (d[1] + d[3] / 2) * a.densityScale };
	}

	private static void touch(Activity a, int action, float[] p, long down) {
		a.onTouchEvent(event(down, action, p[0], p[1]));
	}

	private static void tap(Activity a, float[] p) {
		long down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, p, down);
		// 50 ms between down and up keeps it a tap, not a long press.
		idle(50);
		touch(a, MotionEvent.ACTION_UP, p, down);
	}

	private static void doubleTap(Activity a, float[] p) {
		tap(a, p);
		// Two taps 60 ms apart make a double tap.
		idle(60);
		tap(a, p);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static void openPanel(View panel) {
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The same down and up toggle the panel, so a second call closes it.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void pick(Gallery g, int position) {
		// No view is passed; the position doubles as the item id.
		g.performItemClick(null, position, position);
	}

	private static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void gridCollage() {
		GeneRateActivity a = grid(3);
		assertEquals(3, a.centerView.getChildCount());
		assertEquals("layout 0 of three pictures", 0, a.layoutCount);
		Object before = a.centerView.getBackground();
		a.findViewById(R.id.right).performClick();
		// Right steps the background from 1 to 2 and the border from 0 to 1; left undoes both.
		assertEquals(2, prefs(a).getInt("bgNum"));
		assertEquals(1, prefs(a).getInt("sideNum"));
		assertNotSame(before, a.centerView.getBackground());
		a.findViewById(R.id.left).performClick();
		assertEquals(1, prefs(a).getInt("bgNum"));
		assertEquals(0, prefs(a).getInt("sideNum"));
		openPanel(a.dropDownLayout);
		pick(a.styleGallery, 2);
		assertEquals(2, a.layoutCount);
		int tiles = ImageUtil.getLayoutTileCount(3);
		// The last two style tiles switch to the vertical list (viewMode 1) and the horizontal
		// list (viewMode 3). Tile 0 returns to the grid, viewMode 2.
		pick(a.styleGallery, tiles - 2);
		assertEquals(1, a.viewMode);
		assertEquals(3, a.verticalView.getChildCount());
		pick(a.styleGallery, tiles - 1);
		assertEquals(3, a.viewMode);
		assertEquals(3, a.horizontalView.getChildCount());
		pick(a.styleGallery, 0);
		assertEquals(2, a.viewMode);

		pick(a.sideGallery, 5);
		assertEquals(5, prefs(a).getInt("sideNum"));
		pick(a.bgGallery, 7);
		assertEquals(7, prefs(a).getInt("bgNum"));
		// A new screen reads bgNum back from the preferences.
		assertEquals("kept for the next start", 7,
				Robolectric.buildActivity(GeneRateActivity.class).setup().get().bgNum);
	}

	@Test
	public void cellEditing() {
		GeneRateActivity a = grid(3);
		float[] c1 = cellCentre(a, 1);
		tap(a, c1);
		// 400 ms of idling lets the tap settle before the check and keeps it apart from the next
		// gesture.
		idle(400);
		assertEquals(1, GeneRateActivity.selectedIndex);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottomLayout2).getVisibility());
		tap(a, c1);
		idle(400);
		assertEquals("a second tap hides the bar", View.GONE, a.findViewById(R.id.bottomLayout2).getVisibility());

		long down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, c1, down);
		touch(a, MotionEvent.ACTION_MOVE, new float[] { c1[0] - 20, c1[1] }, down);
		touch(a, MotionEvent.ACTION_MOVE, new float[] { c1[0] - 40, c1[1] }, down);
		touch(a, MotionEvent.ACTION_UP, new float[] { c1[0] - 40, c1[1] }, down);
		assertTrue("drag pans", a.cellData.get(1)[5] > 0);
		idle(400);

		// Index 4 holds the cell's zoom, index 5 grows when the picture is dragged left, and index
		// 7 holds the turn in degrees.
		float fit = a.cellData.get(1)[4];
		doubleTap(a, c1);
		// Within 5 percent of twice the fitted zoom.
		assertEquals("double tap zooms", 2 * fit, a.cellData.get(1)[4], fit * 0.05f);
		idle(400);

		a.findViewById(R.id.btnRotation).performClick();
		assertEquals(90f, a.cellData.get(1)[7], 0f);
		// Holding the button keeps turning past 90. The next click stops it, so 500 ms more adds
		// nothing.
		a.findViewById(R.id.btnRotation).performLongClick();
		idle(450);
		a.findViewById(R.id.btnRotation).performClick();
		float turned = a.cellData.get(1)[7];
		assertTrue("long press keeps turning", turned > 90f);
		idle(500);
		assertEquals("the click stops it", turned, a.cellData.get(1)[7], 0f);

		down = SystemClock.uptimeMillis();
		float[][] pointers = { { c1[0] - 20, c1[1] - 20 }, { c1[0] + 20, c1[1] + 20 } };
		// The second finger goes down. Its pointer index 1 rides in the action's index bits,
		// shifted by ACTION_POINTER_INDEX_SHIFT.
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers));
		// The finger span grows from about 56.6 px (40,40 apart) to about 60.8 px (10,60 apart)
		// and turns from 45° to about 80.5°. The zoom rises about 1.075 times over the doubled
		// fit, past 2.05.
		pointers[1] = new float[] { c1[0] - 10, c1[1] + 40 };
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, pointers));
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers));
		touch(a, MotionEvent.ACTION_UP, pointers[0], down);
		assertNotEquals("two fingers turn", turned, a.cellData.get(1)[7], 0f);
		assertTrue("two fingers zoom", a.cellData.get(1)[4] > 2.05f * fit);
		idle(400);

		int first = colourOf(GeneRateActivity.bitmaps.get(0)), second = colourOf(GeneRateActivity.bitmaps.get(1));
		float[] c0 = cellCentre(a, 0);
		down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, c0, down);
		// Held for 700 ms, the press arms a drag. The 2 px move starts it, and the release over
		// cell 1 swaps the two pictures.
		idle(700);
		touch(a, MotionEvent.ACTION_MOVE, new float[] { c0[0] + 2, c0[1] }, down);
		touch(a, MotionEvent.ACTION_MOVE, c1, down);
		touch(a, MotionEvent.ACTION_UP, c1, down);
		assertEquals("long-press drag swaps", second, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(first, colourOf(GeneRateActivity.bitmaps.get(1)));
		assertEquals("and their rows", second, storedColour(a, 0));
		assertEquals(first, storedColour(a, 1));
	}

	@Test
	public void longPressOutsideTheCellsArmsNoDrag() {
		GeneRateActivity a = grid(3);
		int first = colourOf(GeneRateActivity.bitmaps.get(0)), second = colourOf(GeneRateActivity.bitmaps.get(1));
		float[] outside = { 1, 1 };
		long down = SystemClock.uptimeMillis();
		// A long press at 1,1 touches no cell and must leave no drag armed for the next gesture.
		touch(a, MotionEvent.ACTION_DOWN, outside, down);
		idle(700);
		touch(a, MotionEvent.ACTION_UP, outside, down);
		idle(400);
		float[] c0 = cellCentre(a, 0), c1 = cellCentre(a, 1);
		down = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, c0, down);
		touch(a, MotionEvent.ACTION_MOVE, new float[] { c0[0] + 2, c0[1] }, down);
		touch(a, MotionEvent.ACTION_MOVE, c1, down);
		touch(a, MotionEvent.ACTION_UP, c1, down);
		assertEquals("a plain drag swaps nothing", first, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(second, colourOf(GeneRateActivity.bitmaps.get(1)));
	}

	/** Horizontal shift of the picture drawn in grid cell i. */
	private static float shownShiftX(GeneRateActivity a, int i) {
		float[] m = new float[9];
		((Matrix) ReflectionHelpers.getField(a.cellViews.get(i), "matrix")).getValues(m);
		return m[Matrix.MTRANS_X];
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void cellZoomInCellsOfOtherSizesAndPinchOnA480PxScreen() {
		GeneRateActivity a = grid(3);
		openPanel(a.dropDownLayout);
		// Style 1 gives cells of other sizes than style 0.
		pick(a.styleGallery, 1);
		openPanel(a.dropDownLayout);
		// 1100 ms let the closing panel settle before the cells are measured.
		idle(1100);
		float[] c1 = cellCentre(a, 1);
		tap(a, c1);
		idle(400);
		float fit = a.cellData.get(1)[4];
		doubleTap(a, c1);
		assertEquals("double tap zooms a cell smaller than cell 0", 2 * fit, a.cellData.get(1)[4], fit * 0.05f);
		idle(400);

		float[] c0 = cellCentre(a, 0);
		tap(a, c0);
		idle(400);
		long down = SystemClock.uptimeMillis();
		float[][] pointers = { { c0[0] - 20, c0[1] - 20 }, { c0[0] + 20, c0[1] + 20 } };
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers));
		// The span grows from about 56.6 px to about 84.9 px: a 1.5 times pinch.
		pointers = new float[][] { { c0[0] - 30, c0[1] - 30 }, { c0[0] + 30, c0[1] + 30 } };
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, pointers));
		// Read while both fingers are down; lifting them must not move the picture.
		float pinched = shownShiftX(a, 0);
		a.onTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointers));
		touch(a, MotionEvent.ACTION_UP, pointers[0], down);
		assertEquals("the picture stays where the fingers left it", pinched, shownShiftX(a, 0), 1f);
	}

	private static MotionEvent twoFingers(long down, int action, float[][] p) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = p[i][0];
			coords[i].y = p[i][1];
		}
		// Two pointers with precision 1 in x and y, and no meta, button, edge or source flags.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void shake() throws Exception {
		GeneRateActivity a = grid(4);
		SensorManager sm = (SensorManager) a.getSystemService(Activity.SENSOR_SERVICE);
		Sensor accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		View oldCell = a.centerView.getChildAt(0);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 0, 0, 0 }).build());
		// The readings come 150 ms apart in real time, and the second jumps by 40 on x.
		Thread.sleep(150);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { 40, 0, 0 }).build());
		assertNotNull("the phone vibrates", shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).getPattern());
		assertFalse("the cells are laid out anew", a.centerView.indexOfChild(oldCell) >= 0);
		assertEquals(4, a.cellViews.size());
		int bg = prefs(a).getInt("bgNum");
		// The shuffle picks a background from 1 to 15.
		assertTrue(bg >= 1 && bg <= 15);
		for (int i = 0; i < 4; i++) {
			assertEquals("rows follow the shuffled pictures", colourOf(GeneRateActivity.bitmaps.get(i)), storedColour(a, i));
		}
	}

	private static File jpeg(String path, int colour, int w, int h) throws Exception {
		File f = new File(path);
		// Creates the parent folders, so the path must name one.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		picture(colour, w, h).compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return f;
	}

	@Test
	public void replacePicture() throws Exception {
		GeneRateActivity a = grid(2);
		tap(a, cellCentre(a, 0));
		idle(400);
		a.findViewById(R.id.btnImage).performClick();
		Intent pickIntent = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		// A file outside the shared folder, handed over as a file URI.
		File album = jpeg("target/album.jpg", Color.BLUE, 400, 600);
		shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		assertEquals(Color.BLUE, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(Color.BLUE, storedColour(a, 0));

		a.findViewById(R.id.btnCamera).performClick();
		Intent camera = nextStarted(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture result carries no data, and the picture is read from this fixed file. So the
		// file is written before the result comes.
		jpeg("/sdcard/相格/camera.jpg", Color.YELLOW, 500, 750);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(Color.YELLOW, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(Color.YELLOW, storedColour(a, 0));

		openPanel(a.dropDownLayout);
		// Background tile 0 opens the album instead of a built-in background, and stores bgNum 0.
		pick(a.bgGallery, 0);
		Intent bgPick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, bgPick.getAction());
		shadowOf(a).receiveResult(bgPick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpeg("target/bg.jpg", Color.GREEN, 300, 300))));
		assertNotNull(a.sourceBitmap);
		assertEquals("the picked picture is the background", Color.GREEN, colourOf(a.sourceBitmap));
		assertEquals("the cells keep their pictures", Color.YELLOW, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(0, prefs(a).getInt("bgNum"));
	}

	/** A picked file that is no picture, as the album may hand back. */
	@Test
	public void pickingAFileThatIsNoPicture() throws Exception {
		GeneRateActivity a = grid(2);
		File broken = new File("target/broken.jpg");
		FileOutputStream out = new FileOutputStream(broken);
		// Bytes that decode to no picture.
		out.write("no picture".getBytes());
		out.close();
		tap(a, cellCentre(a, 0));
		idle(400);
		a.findViewById(R.id.btnImage).performClick();
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		assertEquals("the cell keeps its picture", COLOURS[0], colourOf(GeneRateActivity.bitmaps.get(0)));

		openPanel(a.dropDownLayout);
		pick(a.bgGallery, 0);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		// The background bitmap must stay usable after a failed pick.
		assertFalse("the background still draws", ((BitmapDrawable) a.centerView.getBackground()).getBitmap().isRecycled());
	}

	@Test
	public void share() throws Exception {
		GeneRateActivity a = grid(2);
		a.findViewById(R.id.btnShare).performClick();
		Intent share = nextStarted(a);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("generate", share.getStringExtra("from"));
		Bitmap saved = BitmapFactory.decodeFile(SHARED.getPath());
		assertEquals("pintukey 0: 4/3 of the 240x360 grid", 320, saved.getWidth());
		assertEquals(480, saved.getHeight());

		SHARED.delete();
		// Back -> Yes leaves no picture in memory or in the picture rows; a picture sent in from
		// another app then replaces the whole collage.
		NoExit.install();
		a.findViewById(R.id.btnBack).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		try {
			idle(0);
		} catch (SecurityException expected) {
		}
		// file:///sdcard/ is the phone's external storage.
		jpeg(Environment.getExternalStorageDirectory() + "/outside.jpg", Color.BLUE, 300, 400);
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/outside.jpg"));
		// A fresh screen started by ACTION_SEND, as from another app.
		GeneRateActivity b = Robolectric.buildActivity(GeneRateActivity.class, send).setup().get();
		assertEquals("the sent picture replaces the collage", 1, GeneRateActivity.bitmaps.size());
		assertEquals(Color.BLUE, colourOf(GeneRateActivity.bitmaps.get(0)));
		assertEquals(Color.BLUE, storedColour(b, 0));
		// Set before sharing so the saved picture is 8/3 of the grid: 240 x 8/3 = 640.
		prefs(b).putInt("pintukey", 1);
		b.findViewById(R.id.btnShare).performClick();
		assertEquals("outside", nextStarted(b).getStringExtra("from"));
		assertTrue(b.isFinishing());
		saved = BitmapFactory.decodeFile(SHARED.getPath());
		assertEquals("pintukey 1: 8/3 of the grid", 640, saved.getWidth());
	}

	@Test
	public void back() {
		NoExit.install();
		GeneRateActivity a = grid(2);
		a.findViewById(R.id.btnBack).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(2, GeneRateActivity.bitmaps.size());
		a.findViewById(R.id.btnBack).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		try {
			idle(0);
		} catch (SecurityException expected) {
		}
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertEquals(0, GeneRateActivity.bitmaps.size());
		PieceSource db = new PieceSource(a);
		db.open();
		assertEquals("the pictures are cleared", 0, db.count(null));
		db.close();
		assertEquals(SelectModeActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// After the clear, grid(1) adds a single row again.
		GeneRateActivity b = grid(1);
		b.sendBroadcast(new Intent(b.getString(R.string.exit_action)));
		ShadowLooper.idleMainLooper();
		assertTrue("the exit broadcast closes the screen", b.isFinishing());
	}

	@Test
	public void freeCollage() throws Exception {
		NoExit.install();
		GeneRateActivity g = grid(3);
		g.findViewById(R.id.btnFree).performClick();
		assertTrue(g.isFinishing());
		FreeActivity f = Robolectric.buildActivity(FreeActivity.class, nextStarted(g)).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(3, f.backgroundView.getChildCount());
		assertTrue(f.backgroundView.getBackground() != null);

		f.findViewById(R.id.right).performClick();
		assertEquals(2, prefs(f).getInt("bgNum"));
		openPanel(f.panelLayout);
		pick(f.sideGallery, 4);
		assertEquals(4, prefs(f).getInt("sideNum"));
		pick(f.bgGallery, 9);
		assertEquals(9, prefs(f).getInt("bgNum"));

		int last = 2;
		int[] at = new int[2];
		f.backgroundView.getLocationOnScreen(at);
		// The centre of the last piece on screen. Entries 0 and 1 are scaled by f.scale, while 10
		// and 11 are the width and height as drawn.
		float[] p = { at[0] + f.pieceData[last][0] * f.scale + f.pieceData[last][10] / 2,
				at[1] + f.pieceData[last][1] * f.scale + f.pieceData[last][11] / 2 };
		float fitted = f.pieceData[last][10];
		// An open panel locks input to the pieces. Back closes it, and 1100 ms let it finish.
		assertTrue("the open panel locks the pieces", f.inputLocked);
		f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1100);
		assertFalse("back closes the panel", f.panelExpanded);
		doubleTap(f, p);
		assertEquals(last, f.selectedIndex);
		assertEquals("double tap zooms", 2 * fitted, f.pieceData[last][10], fitted * 0.05f);
		f.findViewById(R.id.btnRedraw).performClick();
		// Redraw returns the piece to within half a pixel of its fitted width.
		assertEquals("redraw lays them out again", fitted, f.pieceData[last][10], 0.5f);

		f.findViewById(R.id.btnShare).performClick();
		Intent share = nextStarted(f);
		assertEquals("free", share.getStringExtra("from"));
		assertEquals(320, BitmapFactory.decodeFile(SHARED.getPath()).getWidth());

		f.findViewById(R.id.btnPuzzles).performClick();
		assertEquals(GeneRateActivity.class.getName(), nextStarted(f).getComponent().getClassName());
		assertTrue(f.isFinishing());

		// A free screen started with no intent still answers the exit broadcast and Back.
		FreeActivity e = Robolectric.buildActivity(FreeActivity.class).setup().get();
		e.sendBroadcast(new Intent(e.getString(R.string.exit_action)));
		idle(0);
		assertTrue("the exit broadcast closes the screen", e.isFinishing());
		FreeActivity h = Robolectric.buildActivity(FreeActivity.class).setup().get();
		h.findViewById(R.id.btnBack).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		try {
			idle(0);
		} catch (SecurityException expected) {
		}
		assertEquals(0, GeneRateActivity.bitmaps.size());
		assertEquals(SelectModeActivity.class.getName(), nextStarted(h).getComponent().getClassName());
	}

	@Test
	public void usageRecord() throws Exception {
		addPictures(2);
		PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
		// With count 3, the record goes to slot data[3].
		store.putString("count", "3");
		GeneRateActivity a = Robolectric.buildActivity(GeneRateActivity.class).setup().get();
		a.findViewById(R.id.right).performClick();
		a.findViewById(R.id.btnShare).performClick();
		// Sleeping runs no main-looper work, so this waits in real time, up to 5 s in 20 ms steps,
		// for the total_time entry to appear.
		for (long end = System.currentTimeMillis() + 5000; store.getString("data[3][total_time]").isEmpty()
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
		}
		assertEquals("the slot the next start-up upload sends (0..count-1)", "GV|G02|F0200|B01|P02", store.getString("data[3][layout]"));
		assertFalse(store.getString("data[3][share_time]").isEmpty());
	}
}
