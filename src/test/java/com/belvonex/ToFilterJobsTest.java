package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.belvonex.util.ScreenMetrics;

import testsupport.NoExit;

/** Filter and caption screen: CropImage has written crop.jpg and opens ToFilter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToFilterJobsTest {
	static final int PHOTO = Color.rgb(40, 120, 200);
	ToFilter screen;

	/**
	 * Static metrics and prefs persist between tests, so each is set here. The scale is 320/480 ≈
	 * 0.667.
	 */
	@Before
	public void openAfterCrop() throws Exception {
		SplashActivity.settings = null;
		SplashActivity.sharedPrefs = null;
		// what SelectModeActivity sets for the screen (its width against 480)
		ScreenMetrics.screenWidth = 320;
		ScreenMetrics.scale = 320 / 480f;
		// A single-colour 400x400 photo, so any change in a pixel is the filter's doing.
		Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		new File("/sdcard/相格/").mkdirs();
		FileOutputStream out = new FileOutputStream("/sdcard/相格/crop.jpg");
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		screen = Robolectric.buildActivity(ToFilter.class).setup().get();
	}

	/** Draws the screen as the device does and returns the picture view's pixels. */
	Bitmap shown() {
		ShadowLooper.idleMainLooper();
		Bitmap bitmap = Bitmap.createBitmap(screen.myImage.getWidth(), screen.myImage.getHeight(), Bitmap.Config.ARGB_8888);
		screen.myImage.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A tolerance of up to 7 per channel absorbs JPEG and filter rounding.
	 */
	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
	}

	static void assertColor(int expected, int actual) {
		assertTrue(Integer.toHexString(actual), near(expected, actual));
	}

	void click(int id) {
		screen.findViewById(id).performClick();
	}

	@Test
	public void filters() {
		int[] ids = { R.id.filter_xpro, R.id.filter_earlybird, R.id.filter_lomoFi, R.id.filter_bw, R.id.filter_brannan,
				R.id.filter_1977, R.id.filter_lord_kelvin, R.id.filter_toaster, R.id.filter_hudson, R.id.filter_pink,
				R.id.filter_first };
		// Each filter button is compared with the lvjing_choosed background by constant state.
		// After a click, only the clicked filter may carry it.
		Object selected = screen.getResources().getDrawable(R.drawable.lvjing_choosed).getConstantState();
		// 221 × 0.667 = 147.3, so the centre sample is pixel (147, 147).
		int middle = (int) (221 * ScreenMetrics.scale);
		Set<Integer> centres = new HashSet<Integer>();
		for (int id : ids) {
			click(id);
			Bitmap picture = shown();
			for (int other : ids) {
				Object state = screen.findViewById(other).getBackground().getConstantState();
				assertEquals(other == id, state == selected);
			}
			int centre = picture.getPixel(middle, middle);
			int corner = picture.getPixel(2, 2);
			centres.add(centre);
			if (id == R.id.filter_bw) {
				assertTrue(Color.red(centre) == Color.green(centre) && Color.green(centre) == Color.blue(centre));
			} else if (id != R.id.filter_first) {
				// each lookup table casts its own colour: the filter changes the picture
				assertFalse(Integer.toHexString(centre), near(PHOTO, centre));
			}
			if (id == R.id.filter_xpro || id == R.id.filter_earlybird || id == R.id.filter_pink) {
				// their vignette darkens the corners
				assertTrue(Color.blue(corner) < Color.blue(PHOTO) - 40);
			}
			if (id == R.id.filter_first) {
				assertColor(PHOTO, centre);
				assertColor(PHOTO, corner);
			}
		}
		// Eleven distinct centre colours: no two filters look alike.
		assertEquals("each filter its own colour", ids.length, centres.size());
	}

	Bitmap share() {
		// Drawing first settles the layout before the share click writes xiangge.jpg.
		shown();
		click(R.id.btnShare);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("camera", next.getStringExtra("from"));
		return BitmapFactory.decodeFile("/sdcard/相格/xiangge.jpg");
	}

	@Test
	public void caption() {
		click(R.id.to_text);
		assertEquals(View.VISIBLE, screen.textInput.getVisibility());
		// Twelve inserts of 字 keep only ten and toast the limit, while twenty-one of "a" keep
		// twenty. Ten 字 fill the same limit as twenty "a".
		for (int i = 0; i < 12; i++) {
			screen.textInput.getText().insert(screen.textInput.getSelectionStart(), "字");
		}
		assertEquals("字字字字字字字字字字", screen.textInput.getText().toString());
		assertEquals("达到字数限制！", ShadowToast.getTextOfLatestToast());
		screen.textInput.setText("");
		for (int i = 0; i < 21; i++) {
			screen.textInput.getText().insert(screen.textInput.getSelectionStart(), "a");
		}
		assertEquals(20, screen.textInput.getText().length());
		screen.textInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, screen.textInput.getVisibility());
		assertEquals("aaaaaaaaaaaaaaaaaaaa", screen.textPreview.getText().toString());
		Bitmap saved = share();
		// With a caption the saved picture grows from the 320 screen width to 336x423.
		assertEquals(336, saved.getWidth());
		assertEquals(423, saved.getHeight());
		int dark = 0;
		for (int x = 0; x < 336; x++) {
			// Rows 340–390 lie under the photo. More than 100 of the 336 × 50 = 16800 pixels there
			// must be dark.
			for (int y = 340; y < 390; y++) {
				dark += Color.red(saved.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		assertTrue("the caption is written below the photo", dark > 100);

		// an empty caption: Enter hides the text panel and the picture has no caption frame
		click(R.id.show_text);
		screen.textInput.setText("");
		screen.textInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.GONE, screen.textPanel.getVisibility());
		saved = share();
		// Without a caption the picture is the bare 320x320 photo.
		assertEquals(320, saved.getWidth());
		assertEquals(320, saved.getHeight());
	}

	@Test
	public void captionKeptWithCaretAtStart() {
		click(R.id.to_text);
		screen.textInput.setText("ab");
		// With the caret at 0, switching to filters must still keep the whole text.
		screen.textInput.setSelection(0);
		click(R.id.to_filter);
		assertEquals(View.VISIBLE, screen.textPanel.getVisibility());
		assertEquals("ab", screen.textPreview.getText().toString());
	}

	@Test
	public void saveAndShare() {
		click(R.id.filter_bw);
		Bitmap saved = share();
		int pixel = saved.getPixel(160, 160);
		// Grey survives the JPEG save: red and blue stay within 8 at (160, 160).
		assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8);

		NoExit.install();
		// Back asks for confirmation first. Its positive button exits with status 0 and opens
		// SelectModeActivity.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertEquals(SelectModeActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
