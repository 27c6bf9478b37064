package com.belvonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvonex.database.PieceSource;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Free collage screen. The photos of GeneRateActivity.bitmaps are laid out as turned pieces with a
 * white outline over the framed background, following ImageUtil.getSideTemplate for their count.
 * A tap selects a piece and a double tap zooms it. The value -1 is the "no piece" sentinel.
 */
public class FreeActivity extends Activity implements OnGestureListener {

	/**
	 * Set by onDown and cleared by redraw; it indexes both pieceViews and pieceData.
	 */
	int selectedIndex = -1;
	/**
	 * Background and frame numbers, reduced with Math.abs(bgNum%16) and Math.abs(sideNum%14) as in
	 * GeneRateActivity, and kept in the same "bgNum" and "sideNum" preferences.
	 */
	int bgNum = 1;// 背景
	int sideNum = 0;// 边框
	/**
	 * One row per piece, from ImageUtil.getSideTemplate. 0..3 are x, y, w and h in base units, 4 is
	 * the image scale, 5 the rotation in degrees, 8..11 the drawn image width and height in pixels.
	 */
	float[][] pieceData;
	/**
	 * One view per photo, in the order of GeneRateActivity.bitmaps. Later views lie on top, so
	 * onDown searches from the end.
	 */
	List<CropPolygonView> pieceViews = new ArrayList<CropPolygonView>();
	/**
	 * Scratch matrix shared by redraw and onDown; each user resets it after use.
	 */
	Matrix pieceMatrix = new Matrix();
	/**
	 * Pixels per base unit, widthPixels/320.
	 */
	float scale = 1.0f;
	/**
	 * widthPixels/480, used only for the drop-down offsets.
	 */
	float scaleY = 1.0f;
	/**
	 * Status bar height in pixels; 0 until the first touch reads it.
	 */
	int touchOffset = 0;
	/**
	 * While true, onTouchEvent passes nothing to the gesture detector.
	 */
	boolean inputLocked = false;
	boolean panelExpanded = false;
	/**
	 * Top margin that leaves only the bottom strip of the closed panel on screen.
	 */
	int baseTopMargin = 0;
	AbsoluteLayout backgroundView;
	RelativeLayout topBar;
	RelativeLayout panelLayout;
	FrameLayout.LayoutParams panelParams;
	Gallery sideGallery;
	Gallery bgGallery;
	Bitmap bgBitmap;
	Bitmap photoBitmap;
	AlertDialog backDialog;
	FreeExitReceiver exitReceiver;
	PieceSource database = new PieceSource(this);
	OnItemClickListener sideItemListener = new FreeItemClickListener(this);
	OnItemClickListener bgItemListener = new FreeTabClickListener(this);
	private AnimationListener panelAnimationListener = new FreeSlideAnimationListener(this);
	private GestureDetector gestureDetector;
	private PreferenceStore preferences = null;

	/**
	 * Corners of a w x h rectangle at x, y turned by degrees about its centre, in the order
	 * CropPolygonView draws them.
	 */
	private static float[][] outline(float x, float y, float w, float h, float degrees) {
		// Corners run clockwise from the top left before they are turned.
		float[][] corners = { { x, y }, { x + w, y }, { x + w, y + h }, { x, y + h } };
		for (int i = 0; i < 4; i++) {
			corners[i] = ImageUtil.rotatePoint(corners[i][0], corners[i][1], x + w / 2, y + h / 2, degrees);
		}
		return corners;
	}

	/**
	 * Stores the chosen background and frame numbers, as GeneRateActivity does, and renders the
	 * 640x960 background. Callers recycle the old background first, so the view lets go of it
	 * here: a build that fails then leaves no recycled bitmap to draw.
	 */
	final Bitmap buildBackground(int bgNum, int sideNum, Bitmap bg) {
		preferences.putInt("bgNum", bgNum);
		preferences.putInt("sideNum", sideNum);
		backgroundView.setBackgroundDrawable(null);
		return FrameRenderer.renderFramedBitmap(640, 960, bgNum, sideNum, getAssets(), bg);
	}

	final void resetPhotoBitmap() {
		photoBitmap = null;
	}

	/**
	 * Shading tab 0: the user's own picture, picked from the album, becomes the background.
	 */
	final void resetBackground() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
		} else {
			Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Slides the drop-down panel vertically by distance pixels over one second.
	 */
	final void animatePanel(int distance) {
		// Only the drawing moves; the panel's layout params stay as they are unless they are
		// changed separately.
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, distance);
		animation.setDuration(1000);
		animation.setAnimationListener(panelAnimationListener);
		panelLayout.setAnimation(animation);
		panelLayout.startAnimation(animation);
	}

	/**
	 * Puts piece i's place into pieceMatrix (which the callers reset after use): its photo scaled,
	 * turned about its centre and moved to its slot.
	 */
	private void placePiece(int i) {
		// Order matters: scale first, then turn about the centre of the scaled image (10 and 11
		// hold its size), then move. For a 400x300 photo at scale 0.5 the turn is about (100, 75).
		pieceMatrix.postScale(pieceData[i][4], pieceData[i][4]);
		pieceMatrix.postRotate(pieceData[i][5], pieceData[i][10] / 2, pieceData[i][11] / 2);
		pieceMatrix.postTranslate(pieceData[i][0] * scale, pieceData[i][1] * scale);
	}

	/**
	 * Lays the pieces out again from the side template: each photo is fitted over its slot, turned
	 * by the slot's angle about its centre and outlined.
	 */
	final void redraw() {
		backgroundView.removeAllViews();
		pieceViews.clear();
		selectedIndex = -1;
		int count = GeneRateActivity.bitmaps.size();
		// With no photos the screen stays empty and pieceData keeps its old rows.
		if (count == 0) return;
		pieceData = ImageUtil.getSideTemplate(count);
		for (int i = 0; i < count; i++) {
			// The slot is given in pixels, e.g. 120x90 base units at scale 1.5 gives 180x135. sc
			// holds the image scale and the drawn width and height.
			float[] sc = ImageUtil.computeScaleFactors(GeneRateActivity.bitmaps.get(i), (int) (pieceData[i][2] * scale), (int) (pieceData[i][3] * scale));
			pieceData[i][4] = sc[0];
			// 8/9 and 10/11 both start as the drawn size.
			pieceData[i][8] = pieceData[i][10] = sc[1];
			pieceData[i][9] = pieceData[i][11] = sc[2];
			placePiece(i);
			pieceViews.add(new CropPolygonView(this, GeneRateActivity.bitmaps.get(i), pieceMatrix,
					outline(pieceData[i][0] * scale, pieceData[i][1] * scale, sc[1], sc[2], pieceData[i][5]),
					ImageUtil.getBorderWidth((int) Math.min(sc[1], sc[2]))));
			pieceMatrix.reset();
			// Every view covers the whole 240x360 base area at the origin; the matrix and the
			// outline place the piece within it.
			backgroundView.addView(pieceViews.get(i), new AbsoluteLayout.LayoutParams(
					Math.round(240.0f * scale), Math.round(360.0f * scale), 0, 0));
		}
	}

	/**
	 * Draws the background and the pieces as they stand on screen onto a new 320x480 bitmap, or
	 * 640x960 with each full picture read from the database when hd is set. matrix is scratch and is
	 * handed back reset.
	 */
	final Bitmap composeImage(List<Bitmap> photos, boolean hd, float[][] pieceData, Matrix matrix, float scale, Bitmap bg, PieceSource db) {
		int width = hd ? 640 : 320;
		// output pixels per base unit
		float factor = width / 240.0f;
		// Height is 1.5 times the width, the same 2:3 shape as the 240x360 base area: 320x480 or
		// 640x960.
		Bitmap result = Bitmap.createBitmap(width, width * 3 / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(Color.WHITE);
		// The background is scaled by width on both axes, e.g. a 640-wide background drawn at 320
		// uses 0.5.
		matrix.postScale((float) width / bg.getWidth(), (float) width / bg.getWidth());
		canvas.drawBitmap(bg, matrix, null);
		matrix.reset();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		db.open();
		for (int i = 0; i < photos.size(); i++) {
			Bitmap photo = photos.get(i);
			if (hd) {
				// In hd mode each full picture is read back by its position i, so rows must be
				// numbered in the order of photos.
				byte[] data = db.queryPiece("number=" + i);
				photo = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			// the drawn size on screen, in output pixels
			float w = pieceData[i][10] / scale * factor;
			float h = pieceData[i][11] / scale * factor;
			// The photo is stretched to exactly w x h, whatever its own size.
			matrix.postScale(w / photo.getWidth(), h / photo.getHeight());
			matrix.postRotate(pieceData[i][5], w / 2, h / 2);
			matrix.postTranslate(pieceData[i][0] * factor, pieceData[i][1] * factor);
			canvas.drawBitmap(photo, matrix, null);
			matrix.reset();
			float[][] corners = outline(pieceData[i][0] * factor, pieceData[i][1] * factor, w, h, pieceData[i][5]);
			path.reset();
			path.moveTo(corners[0][0], corners[0][1]);
			for (int j = 1; j < 4; j++) {
				path.lineTo(corners[j][0], corners[j][1]);
			}
			path.close();
			paint.setStrokeWidth(ImageUtil.getBorderWidth((int) Math.min(w, h)));
			canvas.drawPath(path, paint);
			// Only the decoded hd copies are recycled; the bitmaps in photos stay in use.
			if (hd) {
				photo.recycle();
			}
		}
		db.close();
		return result;
	}

	/**
	 * Builds the confirm-leave dialog once and reuses it.
	 */
	final void showBackDialog() {
		if (backDialog == null) {
			backDialog = new AlertDialog.Builder(this).setTitle(R.string.back)
					.setMessage(R.string.generate_back)
					.setNegativeButton(R.string.cancel_share, new FreeDismissDialogListener(this))
					.setPositiveButton(R.string.yes, new FreeExitListener(this)).show();
		} else {
			backDialog.show();
		}
	}

	/**
	 * Request 2 (shading tab 0) makes the picked picture the background and closes the panel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or any other request, changes nothing.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ContentResolver cr = getContentResolver();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// First pass reads only the size, so ImageUtil.computeSampleSize can pick a sample
				// size from the bounds and 640*640.
				opts.inJustDecodeBounds = true;
				// The bounds pass uses up its stream, so the real decode below opens a new one.
				BitmapFactory.decodeStream(cr.openInputStream(data.getData()), null, opts);
				opts.inSampleSize = ImageUtil.computeSampleSize(opts, 640*640);
				opts.inJustDecodeBounds = false;
				// The old bitmaps are freed before the new decode, so the old and new pictures are
				// not both held at once.
				if (bgBitmap != null && !bgBitmap.isRecycled()) {
					bgBitmap.recycle();
					bgBitmap = null;
				}
				if (photoBitmap != null && !photoBitmap.isRecycled()) {
					photoBitmap.recycle();
				}
				photoBitmap = BitmapFactory.decodeStream(cr.openInputStream(data.getData()), null, opts);
				// Background number 0 stands for the user's own picture; the frame number is kept.
				bgBitmap = buildBackground(0, Math.abs(sideNum % 14), photoBitmap);
				backgroundView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				// The panel is closed at once without animation, and input is unlocked.
				panelParams.topMargin = baseTopMargin;
				panelLayout.setLayoutParams(panelParams);
				panelExpanded = false;
				inputLocked = false;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// For example, a 480-pixel-wide screen gives scale 1.5 and scaleY 1.0.
			scale = metrics.widthPixels / 320f;
			scaleY = metrics.widthPixels / 480f;
			super.onCreate(savedInstanceState);
			// The window feature has to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// hide notification bar.
			if (metrics.widthPixels % 320 == 0) {
				// Full screen is used only when the width is an exact multiple of 320, e.g. 320 or
				// 640 but not 480.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			preferences = new PreferenceStore(this);
			// Settings are created here when they have not been created yet.
			if (SplashActivity.settings == null) SplashActivity.settings = new PreferenceStore(this);
			// Skin 0 uses the plain layout; any other value uses the wood one.
			if (SplashActivity.settings.getInt("skin") == 0) {
				setContentView(R.layout.free);
			} else {
				setContentView(R.layout.wood_free);
			}
			CrashHandler.activities.add(this);
			exitReceiver = new FreeExitReceiver(this);
			// The receiver listens for the exit_action broadcast; onDestroy unregisters it.
			registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
			findViewById(R.id.left).setOnClickListener(new PrevImageClickListener(this));
			findViewById(R.id.right).setOnClickListener(new NextImageClickListener(this));
			findViewById(R.id.btnShare).setOnClickListener(new FreeSaveClickListener(this));
			findViewById(R.id.btnPuzzles).setOnClickListener(new FreeToGeneRateListener(this));
			findViewById(R.id.btnRedraw).setOnClickListener(new FreeRedrawClickListener(this));
			findViewById(R.id.btnFree).setSelected(true);
			findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBackDialog();
				}
			});
			sideGallery = (Gallery) findViewById(R.id.gallerySide);
			bgGallery = (Gallery) findViewById(R.id.galleryBg);
			topBar = (RelativeLayout) findViewById(R.id.titleLayout);
			backgroundView = (AbsoluteLayout) findViewById(R.id.freeViewbg);
			// The view is sized to the 240x360 base area, e.g. 360x540 at scale 1.5.
			backgroundView.getLayoutParams().width = Math.round(240.0f * scale);
			backgroundView.getLayoutParams().height = Math.round(360.0f * scale);
			backgroundView.requestLayout();
			// A stored background of 0 falls back to 1, as in GeneRateActivity.
			if (preferences.getInt("bgNum") == 0) {
				bgNum = 1;
			} else {
				bgNum = preferences.getInt("bgNum");
			}
			sideNum = preferences.getInt("sideNum");
			// Math.abs keeps negative stored values in range, e.g. -17 % 16 is -1, giving 1; a
			// sideNum of 15 gives 1.
			bgBitmap = buildBackground(Math.abs(bgNum % 16), Math.abs(sideNum % 14), null);
			backgroundView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
			panelLayout = (RelativeLayout) findViewById(R.id.linearLayoutDropDown);
			panelLayout.setOnTouchListener(new FreeTouchListener(this));
			panelParams = (FrameLayout.LayoutParams) panelLayout.getLayoutParams();
			// Only the bottom 42*scaleY pixels of the panel art stay visible while it is closed.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.pingtu_up_2, opts);
			// For panel art 300 px high and scaleY 1.0, the top margin is -258.
			baseTopMargin = -(int) (opts.outHeight - 42.0f * scaleY);
			panelParams.topMargin = baseTopMargin;
			panelLayout.setLayoutParams(panelParams);
			// This activity is the gesture listener; double taps go to FreeDoubleTapListener.
			gestureDetector = new GestureDetector(this);
			gestureDetector.setOnDoubleTapListener(new FreeDoubleTapListener(this));
			// Runs last, once scale and backgroundView are set.
			redraw();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The exit receiver unregisters itself when it fires, so here it is unregistered only when it
	 * is still registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(exitReceiver);
		} catch (IllegalArgumentException e) {
		}
		// The dialog is dismissed so its window does not outlive the activity.
		if (backDialog != null) backDialog.dismiss();
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	/**
	 * Selects the topmost piece under the finger, or -1 when none is hit.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// The touch point is made relative to the background view by subtracting its position on
		// screen.
		int[] location = new int[2];
		backgroundView.getLocationOnScreen(location);
		Matrix inverse = new Matrix();
		selectedIndex = -1;
		// The search runs from the topmost piece down and stops at the first hit.
		for (int i = pieceViews.size() - 1; i >= 0 && selectedIndex == -1; i--) {
			float[] point = { e.getRawX() - location[0], e.getRawY() - location[1] };
			// The inverse of the piece's matrix maps the touch into photo pixels, so the hit test
			// is a plain bounds check.
			placePiece(i);
			pieceMatrix.invert(inverse);
			pieceMatrix.reset();
			inverse.mapPoints(point);
			if (point[0] >= 0 && point[1] >= 0 && point[0] < GeneRateActivity.bitmaps.get(i).getWidth()
					&& point[1] < GeneRateActivity.bitmaps.get(i).getHeight()) {
				selectedIndex = i;
			}
		}
		// The down event is always consumed, so the detector goes on to report taps.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Back first closes an open drop-down panel, and only when it is closed asks before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (panelExpanded) {
				inputLocked = false;
				panelExpanded = false;
				// Slides back by the gap to the closed margin, e.g. from 0 to -258 is a move of
				// -258.
				animatePanel(baseTopMargin - panelParams.topMargin);
			} else {
				showBackDialog();
			}
			// Back is always consumed here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Input is unlocked again when the screen comes back.
		inputLocked = false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The status bar height is read on the first touch, when the window frame is known.
		if (touchOffset == 0) {
			Rect outRect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			// If the frame top is 0, it is read again on the next touch.
			touchOffset = outRect.top;
		}
		if (!inputLocked) {
			return gestureDetector.onTouchEvent(event);
		}
		// While locked, events are neither passed to the detector nor consumed.
		return false;
	}
}
