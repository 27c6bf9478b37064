/*
 * Runs the collage editor: stored pictures are laid into polygon cells in one of three
 * arrangements (vertical strip, grid, horizontal strip) over a rendered background and frame. The
 * user can pan, pinch-zoom and twist a picture inside its cell, long-press and drag one cell onto
 * another to swap them, replace a cell's picture from camera or album, and shake the phone to
 * shuffle pictures and pick a random background and frame. Four index-aligned lists carry the
 * state: cellPoints holds each cell's outline, cellData its geometry and transform, cellViews its
 * view and the static bitmaps list its picture, while the database number rows map each cell
 * position to a stored picture id. A layout must be generated by generateLayout or
 * generateStripLayout before layoutCells builds views from it, and every transform is built in the
 * shared transformMatrix, which each user resets afterwards. run() turns the current mode, layout,
 * frame, background and action counters into strings in the shared settings.
 */
package com.belvonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.belvonex.database.PieceSource;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.uncaughtexception.CrashHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own gesture listener (gestureDetector, fed by onTouchEvent with one-finger events,
 * calls onScroll, onLongPress and the other callbacks), its own accelerometer listener for shake
 * detection, and a Runnable whose run() only writes statistics strings.
 */
public class GeneRateActivity extends Activity implements OnGestureListener, SensorEventListener, Runnable {

	/**
	 * Cell under the last finger down or up, or 9999 when none. Static, so every instance of this
	 * class shares the value and it outlives a recreated activity; hit tests, panning, pinching,
	 * swaps and picture replacement all key on it.
	 */
	static int selectedIndex = 9999;
	/**
	 * Cell the dragged picture is hovering over during a long-press drag, 9999 meaning no target.
	 * swapCells acts only while it is below 9999 and sets it back to 9999 afterwards.
	 */
	private static int swapIndex = 9999;
	private Random random = new Random();
	/**
	 * Background number; it is reduced with Math.abs(bgNum % 16) before most uses, so 0 to 15
	 * reach the renderer, and the show*Mode methods keep sourceBitmap alive only when that result
	 * is 0.
	 */
	int bgNum = 1;// 背景
	/**
	 * Frame number, reduced with Math.abs(sideNum % 14) before rendering, giving 0 to 13.
	 */
	int sideNum = 0;// 边框
	int layoutCount = 0;
	/**
	 * Pixel size of the rendered background: 640 by 960 in grid mode, while the strip modes fix
	 * one side at 480 and compute the other from the last cell.
	 */
	int bitmapWidth = 640; // 宽
	int bitmapHeight = 960; // 高
	/**
	 * One list of polygon vertices per cell, in layout units that are multiplied by densityScale
	 * for hit tests and drawing.
	 */
	List<List<float[]>> cellPoints = new ArrayList<List<float[]>>(); // 碎片点坐标
	/**
	 * One 14-float record per cell: [0..3] x, y, width, height in layout units; [4] picture scale,
	 * -1 until layoutCells fits it; [5] and [6] pan offset in layout units; [7] rotation in
	 * degrees; [8] and [9] scaled picture width and height; [10..13] the cell's last on-screen x,
	 * y, width and height in pixels, which the shuffle animation starts from.
	 */
	List<float[]> cellData = new ArrayList<float[]>(); // 碎片信息
	/**
	 * One PathMaskView per cell, each given its own index as id, so view order matches cellData.
	 */
	List<PathMaskView> cellViews = new ArrayList<PathMaskView>(); // 碎片View
	/**
	 * Cell pictures in cell order. Static, so they outlive this activity: loadBitmapsFromDb reads
	 * the database only while the list is empty, and onCreate's shared-picture path recycles and
	 * clears it.
	 */
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>(); // 图片
	/**
	 * Degrees added by the current two-finger twist; folded into cellData slot 7 and reset to 0
	 * when a finger lifts.
	 */
	private float rotationDelta = 0; // 旋转
	/**
	 * Result of ImageUtil.compareEdges for the two fingers at pointer-down.
	 */
	private int rotateDirection = 1; // 旋转方向
	int viewMode = 2; // 1:竖版;2:宫格;3:横版
	/**
	 * The value 10000 is set by a long press, a scroll or a two-finger touch. On the next finger
	 * up it makes hideHoverView run, and hideHoverView then treats it as "show for whatever
	 * cell is hit".
	 */
	int hoverIndex = 9999; // 底部菜单高亮index;9999:hide，10000:show/hide
	/**
	 * Copy of the picture order taken just before a shuffle; layoutCells matches each shuffled
	 * picture against it to find the cell it came from.
	 */
	List<Bitmap> shuffledBitmaps = new ArrayList<Bitmap>();
	private Dialog activeDialog = null;

	// shake detection
	private long lastSensorTime = 0;
	/**
	 * Current and previous accelerometer readings (the previous ones start at 0); onSensorChanged
	 * divides the change between them by the time since lastSensorTime to get a shake speed.
	 */
	private float accelX;
	private float accelY;
	private float accelZ;
	private float prevX = 0;
	private float prevY = 0;
	private float prevZ = 0;
	/**
	 * Pixels per layout unit, the screen width divided by 320: a 480-pixel-wide screen gives 1.5,
	 * so a cell 100 units wide draws 150 pixels wide.
	 */
	float densityScale = 1.0f; // screen
	/**
	 * Screen width divided by 480; here it only sizes the visible strip of the drop-down panel.
	 */
	float heightScale = 1.0f;
	int lastScrollY = 0;
	int lastScrollX = 0;
	/**
	 * True from a one-finger move on a selected cell until the next finger up; onSensorChanged
	 * ignores shakes while it is set.
	 */
	private boolean moving = false;
	private long lastShakeTime = 0;
	/**
	 * Scratch matrix shared by every method that sets a cell transform; each one builds from the
	 * identity and resets it at the end, so a missing reset would carry one cell's transform into
	 * the next.
	 */
	Matrix transformMatrix = new Matrix();
	/**
	 * midPoint is the pinch centre, taken once at pointer-down; downPoint is recorded there as
	 * well.
	 */
	private PointF downPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Set at pointer-down only when the fingers start more than 10 pixels apart, so the zoom never
	 * divides by a near-zero start distance.
	 */
	private boolean pinchStarted = false;
	/**
	 * True from the first two-finger event until the next ACTION_UP; it stops onScroll and
	 * onLongPress, so a pinch does not also pan or start a drag.
	 */
	private boolean multiTouch = false;
	/**
	 * Whether the last findHitCell hit the cell that was already selected.
	 */
	boolean sameCellSelected = false;
	// draging
	private float dragX = 0, dragY = 0;
	private int dragWidth = 0;
	private int dragHeight = 0;
	/**
	 * Floating copy of the dragged cell, added to rootLayout on the first move after a long press
	 * and removed on finger up; null when no drag is running.
	 */
	private FloatingBitmapView dragView = null;
	/**
	 * Set by onLongPress; while it is set, one-finger moves drag the selected cell and scroll the
	 * strip.
	 */
	private boolean longPressed = false;
	/**
	 * Screen position of the last one-finger down, used to turn moves into scroll offsets.
	 */
	private int downX = 0, downY = 0;
	/**
	 * Number of pictures, taken from bitmaps.size() in onCreate; hitTestCell, the highlight loops
	 * and the strip sizing run over it.
	 */
	int cellCount = 0;
	/**
	 * Pixel length of the horizontal or vertical strip container, computed when that strip mode is
	 * shown.
	 */
	private int horizontalSize = 0;
	private int verticalSize = 0;
	// rotation && zoom
	private double lastAngle = 0, currentAngle = 0;
	/**
	 * initialPinchDistance is the finger spacing at pointer-down; pivotX and pivotY are the pinch
	 * centre in cell pixels, and layoutCells also uses them as its rotation pivot.
	 */
	private float initialPinchDistance, pivotX = 0, pivotY = 0;
	/**
	 * Grid layout code built by generateLayout, for example F0403| for 4 cells of type 3; run()
	 * appends it to the statistics string.
	 */
	private String layoutCode = "";
	/**
	 * Action counters written out by run(); zoomCount is set equal to rotateCount each time a
	 * finger lifts from a pinch.
	 */
	private int rotateCount = 0, zoomCount = 0, moveCount = 0;
	int doubleTapCount = 0;
	private int shakeCount = 0, skinCount = 0, exchangeCount = 0, cameraCount = 0, albumCount = 0;

	// views
	private RelativeLayout rootLayout;
	private RelativeLayout verticalLayout;
	private RelativeLayout centerLayout;
	private RelativeLayout horizontalLayout;
	private ImageView leftEdgeImage;
	private ImageView rightEdgeImage;
	private ImageView topEdgeImage;
	private ImageView bottomEdgeImage;
	AbsoluteLayout verticalView;
	AbsoluteLayout centerView;
	AbsoluteLayout horizontalView;
	RelativeLayout dropDownLayout;
	LinearLayout verticalScrollLayout;
	LinearLayout horizontalScrollLayout;
	ScrollView leftScrollView;
	ScrollView rightScrollView;
	HorizontalScrollView topScrollView;
	HorizontalScrollView bottomScrollView;
	private RelativeLayout bottomLayout;
	private RelativeLayout modeBarLayout;
	private RelativeLayout cellBarLayout;
	RelativeLayout titleLayout;
	FrameLayout.LayoutParams dropDownParams;
	ScrollView activeVerticalScroll;
	ScrollView followerVerticalScroll;
	HorizontalScrollView activeHorizontalScroll;
	HorizontalScrollView followerHorizontalScroll;
	Gallery styleGallery;
	Gallery sideGallery;
	Gallery bgGallery;
	private Button backButton;
	Bitmap backgroundBitmap;
	Bitmap sourceBitmap;
	private Button imageButton;
	private Button cameraButton;
	private Button rotationButton;
	private Button freeButton;
	private Button shareButton;
	private Button puzzlesButton;
	private ImageView leftArrow;
	private ImageView rightArrow;

	/**
	 * centerAnimation is replayed on every return to grid mode; the strip animations are recreated
	 * each time a strip mode is shown.
	 */
	private Rotate3dAnimation centerAnimation;
	private TranslateAnimation horizontalResetAnimation;
	private TranslateAnimation verticalAnimation;
	private TranslateAnimation titleAnimation;

	// other
	private SensorManager sensorManager;
	private Resources resources;
	private GestureDetector gestureDetector;
	private Vibrator vibrator;
	CloseReceiver closeReceiver;
	private final String mntSdcardPath = "/mnt/sdcard";
	private final String sdcardPath = "/sdcard";
	String action = null;
	/**
	 * Cleared by the back key when the panel is open and by every shake.
	 */
	boolean dropDownOpen = false;
	/**
	 * Opened and closed around each batch of queries rather than held open.
	 */
	PieceSource database = new PieceSource(this);
	/**
	 * Reused for every insert and update, so each use clears it first.
	 */
	private ContentValues dbValues = new ContentValues();
	boolean rotating = false;
	/**
	 * When true, the next album result (request 2) becomes the background picture instead of a
	 * cell picture; onActivityResult clears it in both cases.
	 */
	boolean pickingBackground = false;
	/**
	 * Negative top margin that hides the drop-down panel except for a strip about 42 * heightScale
	 * pixels high; onKeyDown treats a margin of 0 as the panel being open.
	 */
	int dropDownMargin = 0;
	AlertDialog backDialog;
	boolean rotationNoteShown = false;
	private float screenWidth = 0;
	/**
	 * While true, onTouchEvent ignores all input and onSensorChanged ignores shakes; onRestart and
	 * the back key clear it.
	 */
	boolean suppressInput = false;
	/**
	 * Top of the visible window frame, measured on the first touch and used to turn raw touch y
	 * into content coordinates; 0 means not yet measured.
	 */
	int statusBarTop = 0;
	private Bitmap dropDownBitmap = null;
	/**
	 * All listeners below are created at construction time with a reference to this activity,
	 * before onCreate has found any views.
	 */
	private View.OnTouchListener scrollTouchListener = new GeneRateScrollTouchListener(this);
	private View.OnTouchListener horizontalTouchListener = new GeneRateHorizontalTouchListener(this);
	private OnDoubleTapListener doubleTapListener = new ImageGestureListener(this);
	private OnClickListener albumClickListener = new GeneRateAlbumClickListener(this);
	private OnClickListener cameraClickListener = new GeneRateCameraClickListener(this);
	private OnClickListener rotationClickListener = new RotateClickListener(this);
	private OnLongClickListener rotationLongClickListener = new RotateLongClickListener(this);
	Handler handler = new Handler();
	Runnable rotateRunnable = new RotateRunnable(this);
	private OnClickListener shareClickListener = new SaveClickListener(this);
	private OnClickListener leftClickListener = new GeneRateDecrementClickListener(this);
	private OnClickListener rightClickListener = new GeneRateIncrementClickListener(this);
	private OnClickListener freeClickListener = new GeneRateToFreeClickListener(this);
	OnItemClickListener styleItemListener = new GeneRateStyleItemClickListener(this);
	OnItemClickListener sideItemListener = new GeneRateSideItemClickListener(this);
	OnItemClickListener bgItemListener = new GeneRateBgItemClickListener(this);
	private OnTouchListener dropDownTouchListener = new GeneRateDragTouchListener(this);
	private AnimationListener dropAnimationListener = new GeneRateSlideAnimationListener(this);
	private PreferenceStore preferences = null;

	/**
	 * Snaps an angle within 10 degrees of a multiple of 90 to that multiple and leaves others
	 * alone: 87 becomes 90, 352 becomes 0, -95 becomes -90, 45 stays 45. Bounds are exclusive, so
	 * exactly 10 or 350 are kept. Inputs come from a value taken % 360, so they lie between -360
	 * and 360.
	 */
	private static float snapAngle(float angle) {
		if(angle>350||(angle>-10&&angle<10)) {
			angle=0;
		} else if(angle>80&&angle<100) {
			angle=90;
		} else if(angle>170&&angle<190) {
			angle=180;
		} else if(angle>260&&angle<280) {
			angle=270;
		} else if(angle>-100&&angle<-80) {
			angle=-90;
		} else if(angle>-190&&angle<-170) {
			angle=-180;
		} else if(angle>-280&&angle<-260) {
			angle=-270;
		} else if(angle<-350) {
			angle=-0.0f;
		}
		return angle;
	}

	/**
	 * Straight-line distance between pointers 0 and 1; needs an event with at least two pointers.
	 */
	private static float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x*x+y*y);
	}

	/**
	 * Stores the chosen background and frame numbers before rendering, so the next onCreate
	 * restores them. Callers recycle the old background first, so the views let go of it here:
	 * a build that fails then leaves none of them drawing a recycled bitmap.
	 */
	final Bitmap makeBackground(float w, float h, int bgNum,int sideNum, Bitmap bg) {
		// Callers pass numbers already in range: the show*Mode methods and onActivityResult reduce
		// them, shuffleLayout draws them from bounded random ranges, and onCreate reads back what
		// an earlier call stored.
		preferences.putInt("bgNum", bgNum);
		preferences.putInt("sideNum", sideNum);
		verticalView.setBackgroundDrawable(null);
		centerView.setBackgroundDrawable(null);
		// onCreate builds the first background before it looks up horizontalView.
		if (horizontalView != null) {
			horizontalView.setBackgroundDrawable(null);
		}
		return FrameRenderer.renderFramedBitmap(w, h, bgNum, sideNum, this.getBaseContext().getAssets(), bg);
	}

	/**
	 * Only drops the reference; the bitmap itself is not recycled here.
	 */
	final void clearBitmap() {
		sourceBitmap = null;
	}

	/**
	 * Makes the next album pick the user's own background picture (shading tab 0).
	 */
	final void resetBackground() {
		pickingBackground = true;
	}

	/**
	 * Shrinks bmp by one factor so it fits inside w by h with its aspect kept: 640 by 480 into 320
	 * by 480 gives min(0.5, 1.0) = 0.5 and a 320 by 240 result. The input is recycled, so callers
	 * must use only the returned bitmap.
	 */
	private static Bitmap scaleBitmap(Bitmap bmp, int w, int h) {
		Bitmap resizedBitmap = null;
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		float sc = Math.min((float) w / (float) width,
				(float) h / (float) height);
		Matrix matrix = new Matrix();
		matrix.postScale(sc, sc);
		resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height,
				matrix, true);
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		return resizedBitmap;
	}

	/**
	 * Looks up the file path of a content URI in the MediaStore DATA column through a managed
	 * cursor; returns an empty string when there is no cursor or no row.
	 */
	private String getPathFromUri(Uri uri) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				path = cursor.getString(columnIndex);
			}
		}
		return path;
	}

	/**
	 * Shows a cell's new picture after replacement: sets it on the view, fits it to the cell with
	 * ImageUtil.computeScaleFactors, stores the scale and scaled size in slots 4, 8 and 9, and
	 * clears pan and rotation in slots 5 to 7 so the old picture's transform is not applied to the
	 * new one.
	 */
	private void refreshCell(int index) {
		int w = (int) (cellData.get(index)[2] * densityScale);
		int h = (int) (cellData.get(index)[3]  * densityScale);
		cellViews.get(index).setBitmap(bitmaps.get(index));
		float sc[] = ImageUtil.computeScaleFactors(bitmaps.get(index), w, h);
		transformMatrix.postScale(sc[0], sc[0]);
		cellData.get(index)[8] = sc[1];
		cellData.get(index)[9] = sc[2];
		cellData.get(index)[4] = sc[0];
		cellData.get(index)[5] = 0;
		cellData.get(index)[6] = 0;
		cellData.get(index)[7] = 0;
		cellViews.get(index).setMatrixAndScale(transformMatrix, sc[0], false);
		cellViews.get(index).setId(index);
		transformMatrix.reset();
	}

	/**
	 * Builds a grid layout for count cells of the given type. ImageUtil.createLayout returns the
	 * polygons, one rectangle per cell, and the layout count as its third element. Each new record
	 * takes its rectangle, sets slot 4 to -1 so layoutCells refits the picture, clears pan and
	 * rotation, and copies slots 10 to 13 from the old record at the same index so a shuffle can
	 * animate from the old place.
	 */
	final void generateLayout(int count, int type) {
		List<Object> points = ImageUtil.createLayout(count, type, random);
		float[][][] pointArray = (float[][][]) points.get(0);
		float[][] dataArray = (float[][]) points.get(1);
		layoutCount = Integer.parseInt(points.get(2).toString());
		points.clear();
		cellPoints.clear();
		List<float[]> dataList = new ArrayList<float[]>();
		int cellTotal = pointArray.length;
		for (int i = 0; i < cellTotal; i++) {
			List<float[]> coords = new ArrayList<float[]>();
			int pointCount = pointArray[i].length;
			for (int j = 0; j < pointCount; j++) {
				coords.add(pointArray[i][j]);
			}
			cellPoints.add(coords);
			if (cellData.size() > 0) {
				dataList.add(new float[] { dataArray[i][0], dataArray[i][1],
						dataArray[i][2], dataArray[i][3], -1, 0, 0, 0, 0, 0, cellData.get(i)[10], cellData.get(i)[11], cellData.get(i)[12], cellData.get(i)[13] });
			} else {
				dataList.add(new float[] { dataArray[i][0], dataArray[i][1],
						dataArray[i][2], dataArray[i][3], -1, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
			}
		}
		cellData.clear();
		cellData = dataList;
		// Count and type are written as two digits when below 10: count 4 with type 3 gives
		// F0403|, count 12 with type 10 gives F1210|, and the shuffle's type 10000 with 4 cells
		// gives F0410000|.
		if (viewMode == 2) {
			if (count < 10) {
				if (type < 10) { 
					layoutCode = "F0" + count + "0" + type + "|";
				} else if (type >= 10) {
					layoutCode = "F0" + count + type + "|";
				}
			} else if (count >= 10) {
				if (type < 10) {
					layoutCode = "F" + count + "0" + type + "|";
				} else if (type >= 10) {
					layoutCode = "F" + count + type + "|";
				}
			}
		} else if (viewMode == 1) {
			layoutCode = "F0001|";
		} else if (viewMode == 3) {
			layoutCode = "F0000|";
		}
	}

	/**
	 * Scrolls the content layout and up to two scroll views to the same x so the strip and its
	 * edge views stay aligned; other may be null.
	 */
	public static void scrollHorizontal(int offset, HorizontalScrollView view, HorizontalScrollView other, LinearLayout layout) {
		layout.scrollTo(offset, 0);
		view.scrollTo(offset, 0);
		if (other != null) {
			other.scrollTo(offset, 0);
		}
	}

	/**
	 * Vertical counterpart of scrollHorizontal, moving everything to the same y.
	 */
	public static void scrollVertical(int offset, ScrollView view, ScrollView other, LinearLayout layout) {
		layout.scrollTo(0, offset);
		view.scrollTo(0, offset);
		if (other != null) {
			other.scrollTo(0, offset);
		}
	}

	/**
	 * Stores the point halfway between the first two pointers.
	 */
	private static void midpoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
	}

	/**
	 * Replaces the cells in layout with fresh views built from cellPoints and cellData, one per
	 * polygon, with images taken in index order. A record whose slot 4 is -1 is fitted first; then
	 * its stored scale, rotation about pivotX and pivotY, and pan are applied, and it is placed at
	 * its x and y. With animate set, bitmapIds must hold each picture's database id indexed by its
	 * position before the shuffle.
	 */
	final void layoutCells(AbsoluteLayout layout, List<Bitmap> images, boolean animate, int[] bitmapIds) {
		int size = cellViews.size();
		for (int i = 0; i < size; i++) {
			layout.removeView(cellViews.get(i));
		}
		cellViews.clear();
		int count = cellPoints.size();
		// The database stays open through the loop for the number updates and is closed after it.
		if (animate) {
			database.open();
		}
		for (int i = 0; i < count; i++) {
			int w = (int) (cellData.get(i)[2] * densityScale);
			int h = (int) (cellData.get(i)[3] * densityScale);
			cellViews.add(new PathMaskView(this, cellPoints.get(i), cellData.get(i), densityScale));
			cellViews.get(i).setBitmap(images.get(i));
			// -1 marks a record fresh from a layout generator; other records keep the scale they
			// were fitted with.
			if (cellData.get(i)[4] == -1) {
				float[] sc = ImageUtil.computeScaleFactors(images.get(i), w, h);
				cellData.get(i)[4] = sc[0];
				cellData.get(i)[8] = sc[1];
				cellData.get(i)[9] = sc[2];
			}
			transformMatrix.postScale(cellData.get(i)[4], cellData.get(i)[4]);
			transformMatrix.postRotate(cellData.get(i)[7], pivotX, pivotY);
			// Pan offsets are in layout units, so they are scaled to pixels and negated: a stored
			// offset of 10 at density 1.5 moves the picture 15 pixels left.
			transformMatrix.postTranslate(-cellData.get(i)[5] * densityScale, -cellData.get(i)[6] * densityScale);
			cellViews.get(i).setMatrixAndScale(transformMatrix, cellData.get(i)[4], false);
			cellViews.get(i).setId(i);
			// AbsoluteLayout converts these params into its own type when the view is added, so
			// the cast below works and x and y can be set on the result.
			layout.addView(cellViews.get(i), new LinearLayout.LayoutParams(w, h));
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) cellViews.get(i).getLayoutParams();
			params.x = (int) (cellData.get(i)[0] * densityScale);
			params.y = (int) (cellData.get(i)[1] * densityScale);
			if (animate) {
				cellViews.get(i).clearAnimation();
				// find the cell this bitmap occupied before shuffling and store its new position
				int from = 0;
				// Finds this picture's old index by comparing it with the pre-shuffle snapshot and
				// moves that picture's number row to i; if nothing matches, from falls back to 0.
				while (true) {
					if (from >= count) {
						from = 0;
						break;
					}
					if (images.get(i).equals(shuffledBitmaps.get(from))) {
						dbValues.clear();
						dbValues.put("number", i);
						database.updateNumber("bitmap_id=" + bitmapIds[from], dbValues);
						break;
					}
					from++;
				}
				// Starts the view at the old spot of cell from, as a fraction of its own new size:
				// an old x of 200 pixels, a new x of 50 and a width of 100 give 1.5, so it begins
				// 150 pixels right and slides to 0 over 600 ms.
				TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						(cellData.get(from)[10] - cellData.get(i)[0] * densityScale) / w, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, (cellData.get(from)[11] - cellData.get(i)[1] * densityScale) / h,
						Animation.RELATIVE_TO_SELF, 0f);
				move.setDuration(600);
				// Width and height start at the ratio of the size stored in slots 12 and 13 to the
				// new size and grow or shrink to 1, pivoting at the same fraction as the
				// translation.
				ScaleAnimation zoom = new ScaleAnimation(cellData.get(i)[12] / w, 1f, cellData.get(i)[13] / h, 1f,
						Animation.RELATIVE_TO_SELF, (cellData.get(from)[10] - cellData.get(i)[0] * densityScale) / w,
						Animation.RELATIVE_TO_SELF, (cellData.get(from)[11] - cellData.get(i)[1] * densityScale) / h);
				zoom.setDuration(600);
				AnimationSet set = new AnimationSet(false);
				set.addAnimation(move);
				set.addAnimation(zoom);
				cellViews.get(i).setAnimation(set);
				cellViews.get(i).startAnimation(set);
				cellViews.get(i).bringToFront();
			}
			// Records the cell's new pixel rectangle so the next shuffle can animate from here.
			cellData.get(i)[10] = cellData.get(i)[0] * densityScale;
			cellData.get(i)[11] = cellData.get(i)[1] * densityScale;
			cellData.get(i)[12] = w;
			cellData.get(i)[13] = h;
			transformMatrix.reset();
		}
		if (animate) {
			database.close();
		}
	}

	/**
	 * Writes the tip flag to SplashActivity.sharedPrefs, so the hint toast in onCreate appears
	 * only while no tip is stored.
	 */
	private static void saveTip(String tip) {
		SharedPreferences.Editor editor = SplashActivity.sharedPrefs.edit();
		editor.putString("tip", tip);
		editor.commit();
	}

	/**
	 * Sets selectedIndex to the first cell whose polygon contains point, or to 9999 when none
	 * does, and records in sameCellSelected whether that cell was already selected. misses reaches
	 * the list size only when no cell is hit, because a hit breaks out first.
	 */
	private void findHitCell(float[] point) {
		int size = cellPoints.size();
		int i = 0;
		int misses = 0;
		while (i < size) {
			if (!ImageUtil.containsPoint(point, cellPoints.get(i), cellPoints.get(i).size(), densityScale)) {
				i++;
				misses++;
				continue;
			}
			if (selectedIndex == i) {
				sameCellSelected = true;
			} else {
				sameCellSelected = false;
			}
			selectedIndex = i;
			break;
		}
		if (misses == cellPoints.size()) {
			selectedIndex = 9999;
		}
	}

	/**
	 * Returns the first of the cellCount cells containing point, or 9999; unlike findHitCell it
	 * changes no state, so it can run on every drag move.
	 */
	private int hitTestCell(float[] point) {
		for (int i = 0; i < cellCount; i++) {
			if (ImageUtil.containsPoint(point, cellPoints.get(i), cellPoints.get(i).size(), densityScale)) {
				return i;
			}
		}
		return 9999;
	}

	/**
	 * Slides the drop-down panel vertically by distance pixels over one second, reporting to
	 * dropAnimationListener.
	 */
	final void playSlideAnimation(float distance) {
		TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, distance);
		animation.setDuration(1000);
		animation.setAnimationListener(dropAnimationListener);
		dropDownLayout.setAnimation(animation);
		dropDownLayout.startAnimation(animation);
	}

	/**
	 * Highlights the cell at index and swaps the two bottom bars. A valid new index shows
	 * cellBarLayout. The sentinel 9999, or tapping the cell already shown, hides it again.
	 */
	final void hideHoverView(int index) {
		// hoverIndex 10000 means a long press, scroll or pinch just ended; if the cell bar is
		// already up, only the highlight moves to the touched cell and the bars stay as they are.
		if (hoverIndex == 10000 && cellBarLayout.getVisibility() == View.VISIBLE && index != 9999) {
			for (int i = 0; i < cellCount; i++) {
				if (i == index) {
					cellViews.get(i).setHighlight(true, 4);
				} else {
					cellViews.get(i).setHighlight(false, 0);
				}
			}
		} else {
			// Otherwise the touched cell is highlighted unless it is the one already shown, so a
			// second tap on the same cell clears the highlight.
			for (int i = 0; i < cellCount; i++) {
				if (i == index && index != hoverIndex) {
					cellViews.get(i).setHighlight(true, 4);
				} else {
					cellViews.get(i).setHighlight(false, 0);
				}
			}
		}
		// Same test as above, now deciding what hoverIndex becomes.
		if (hoverIndex == 10000 && cellBarLayout.getVisibility() == View.VISIBLE && index != 9999) {
			hoverIndex = index;
		} else if (index != 9999 && index != hoverIndex) {
			if (cellBarLayout.getVisibility() != View.VISIBLE) {
				TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
				showAnimation.setDuration(500);
				cellBarLayout.setAnimation(showAnimation);
				TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
				hideAnimation.setDuration(500);
				modeBarLayout.setAnimation(hideAnimation);
			}
			hoverIndex = index;
			cellBarLayout.setVisibility(View.VISIBLE);
			modeBarLayout.setVisibility(View.GONE);
		} else {
			// 9999 or a repeat tap lands here: the cell bar slides down out of sight, the mode bar
			// slides back in from above, and hoverIndex returns to 9999.
			if (cellBarLayout.getVisibility() == View.VISIBLE) {
				TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
				hideAnimation.setDuration(500);
				cellBarLayout.setAnimation(hideAnimation);
				TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				showAnimation.setDuration(500);
				modeBarLayout.setAnimation(showAnimation);
			}
			hoverIndex = 9999;
			cellBarLayout.setVisibility(View.GONE);
			modeBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Strip version of generateLayout; callers pass type 0 for the vertical strip and 1 for the
	 * horizontal one. layoutCount becomes ImageUtil.getLayoutTileCount(cellCount) less 2 for type
	 * 0 or less 1 for type 1, so a tile count of 5 gives 3 or 4. cellData is rebuilt the same way,
	 * copying slots 10 to 13 by index, and layoutCode is left unchanged.
	 */
	final void generateStripLayout(int count, int type) {
		List<Object> points = ImageUtil.createStripLayout(count, type, random);
		float[][][] pointArray = (float[][][]) points.get(0);
		float[][] dataArray = (float[][]) points.get(1);
		int index = ImageUtil.getLayoutTileCount(cellCount);
		if (type == 0) {
			index -= 2;
			layoutCount = index;
		} else if (type == 1) {
			index--;
			layoutCount = index;
		}
		points.clear();
		cellPoints.clear();
		List<float[]> dataList = new ArrayList<float[]>();
		int cellTotal = pointArray.length;
		for (int i = 0; i < cellTotal; i++) {
			List<float[]> coords = new ArrayList<float[]>();
			int pointCount = pointArray[i].length;
			for (int j = 0; j < pointCount; j++) {
				coords.add(pointArray[i][j]);
			}
			cellPoints.add(coords);
			if (cellData.size() > 0) {
				dataList.add(new float[] { dataArray[i][0], dataArray[i][1],
						dataArray[i][2], dataArray[i][3], -1, 0, 0, 0, 0, 0, cellData.get(i)[10], cellData.get(i)[11], cellData.get(i)[12], cellData.get(i)[13] });
			} else {
				dataList.add(new float[] { dataArray[i][0], dataArray[i][1],
						dataArray[i][2], dataArray[i][3], -1, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
			}
		}
		cellData.clear();
		cellData = dataList;
	}

	/**
	 * Highlights the drop target during a drag and clears every other cell; the dragged cell
	 * itself (selectedIndex) is never highlighted, and 9999 clears them all.
	 */
	private void highlightCell(int index) {
		for (int i = 0; i < cellCount; i++) {
			if (i == index && index != selectedIndex) {
				cellViews.get(i).setHighlight(true, 4);
			} else {
				cellViews.get(i).setHighlight(false, 0);
			}
		}
	}

	/**
	 * Fills the static list from the database only when it is empty: each row of type add
	 * contributes its thumbnail, and a number row pairs that row's id with its position 0, 1, 2
	 * and so on, the same index it has in bitmaps and cellData.
	 */
	private void loadBitmapsFromDb() {
		if (bitmaps.size() == 0) {
			bitmaps.clear();
			database.open();
			String[] columns = { "id", "min_image" };
			Cursor cursor = database.query("type='add'", columns);
			int count = cursor.getCount();
			if (cursor != null && count > 0) {
				int number = 0;
				while (cursor.moveToNext()) {
					byte[] blob = cursor.getBlob(cursor.getColumnIndex("min_image"));
					Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
					bitmaps.add(bitmap);
					dbValues.clear();
					dbValues.put("bitmap_id", cursor.getInt(cursor.getColumnIndex("id")));
					dbValues.put("number", number);
					database.insertNumber(dbValues);
					number++;
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			database.close();
		}
	}

	/**
	 * Switches to the grid and does nothing if already there. Empties all three containers,
	 * renders a 640 by 960 background, regenerates the grid of the given type and replays the 3D
	 * turn; an out-of-memory error or other exception is printed and leaves the grid partly built.
	 */
	final void showCenterMode(int type) {
		if (viewMode != 2) {
			viewMode = 2;
			verticalLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.VISIBLE);
			horizontalLayout.setVisibility(View.GONE);
			try {
				verticalView.removeAllViews();
				centerView.removeAllViews();
				horizontalView.removeAllViews();
				bitmapWidth = 640;
				bitmapHeight = 960;
				if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
				// sourceBitmap is released unless bgNum % 16 is 0, so that case can pass it to
				// makeBackground below.
				if(sourceBitmap!=null&&!sourceBitmap.isRecycled()&&bgNum%16!=0){
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
				backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, Math.abs(bgNum%16), Math.abs(sideNum%14), sourceBitmap);
				BitmapDrawable bMap = new BitmapDrawable(backgroundBitmap);
				centerView.setBackgroundDrawable(bMap);
				generateLayout(cellCount, type);
				layoutCells(centerView, bitmaps, false, null);
				centerView.startAnimation(centerAnimation);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the confirm-exit dialog once and shows the same one on later back presses.
	 */
	final void showBackDialog() {
		if (backDialog == null) {
			backDialog = new AlertDialog.Builder(this).setTitle(R.string.back)
					.setMessage(R.string.generate_back)
					.setNegativeButton(R.string.cancel_share, new GeneRateDialogDismissListener(this))
					.setPositiveButton(R.string.yes, new GeneRateExitClickListener(this)).show();
		} else {
			backDialog.show();
		}
	}

	/**
	 * Shake action: snapshots the current order with each cell's stored picture id, shuffles
	 * bitmaps in place, picks a random background and frame, rerenders the background, then
	 * rebuilds the current mode's layout and animates each picture from its old cell to its new
	 * one.
	 */
	private void shuffleLayout() {
		shuffledBitmaps.clear();
		int[] bitmapIds = new int[cellCount];
		database.open();
		int size = bitmaps.size();
		for (int i = 0; i < size; i++) {
			shuffledBitmaps.add(i, bitmaps.get(i));
			// bitmapIds[i] is the database id of the picture in cell i, read before the shuffle
			// moves it.
			bitmapIds[i] = database.getBitmapId("number=" + i);
		}
		database.close();
		Collections.shuffle(bitmaps);
		// nextInt(15) + 1 gives 1 to 15, so a shake never picks background 0; nextInt(14) gives
		// frames 0 to 13.
		bgNum = random.nextInt(15) + 1;
		sideNum = random.nextInt(14);
		if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if(sourceBitmap!=null&&!sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, bgNum, sideNum, backgroundBitmap);
		BitmapDrawable bMap = new BitmapDrawable(backgroundBitmap);
		if (viewMode == 1) {
			verticalView.setBackgroundDrawable(bMap);
			generateStripLayout(cellCount, 0);
			layoutCells(verticalView, bitmaps, true, bitmapIds);
		} else if (viewMode == 2) {
			centerView.setBackgroundDrawable(bMap);
			// Type 10000 is what shuffles pass to the grid generator, and it also ends up in
			// layoutCode.
			generateLayout(cellCount, 10000);
			layoutCells(centerView, bitmaps, true, bitmapIds);
		} else if (viewMode == 3) {
			horizontalView.setBackgroundDrawable(bMap);
			generateStripLayout(cellCount, 1);
			layoutCells(horizontalView, bitmaps, true, bitmapIds);
		}
	}

	/**
	 * Finishes a drag by exchanging the pictures of the dragged cell (selectedIndex) and the
	 * target (swapIndex). Both cells lose pan and rotation and are refitted; bitmaps is updated at
	 * both indices; the dragged cell animates in from the target's rectangle. The two pictures'
	 * database numbers are exchanged so the stored order matches, and swapIndex returns to 9999.
	 */
	private void swapCells() {
		if (swapIndex < 9999) {
			Bitmap target = bitmaps.get(swapIndex);
			Bitmap source = bitmaps.get(selectedIndex);
			cellData.get(selectedIndex)[5] = 0;
			cellData.get(selectedIndex)[6] = 0;
			cellData.get(selectedIndex)[7] = 0;
			cellViews.get(selectedIndex).setBitmap(target);
			float[] sc = ImageUtil.computeScaleFactors(target, (int) (cellData.get(selectedIndex)[2] * densityScale),
					(int) (cellData.get(selectedIndex)[3] * densityScale));
			transformMatrix.postScale(sc[0], sc[0]);
			cellData.get(selectedIndex)[4] = sc[0];
			cellData.get(selectedIndex)[8] = sc[1];
			cellData.get(selectedIndex)[9] = sc[2];
			cellViews.get(selectedIndex).setMatrixAndScale(transformMatrix, sc[0], false);
			bitmaps.remove(selectedIndex);
			bitmaps.add(selectedIndex, target);
			transformMatrix.reset();
			float w = cellData.get(selectedIndex)[2] * densityScale;
			float h = cellData.get(selectedIndex)[3] * densityScale;
			float x = cellData.get(selectedIndex)[0] * densityScale;
			float y = cellData.get(selectedIndex)[1] * densityScale;
			float fromW = cellData.get(swapIndex)[2] * densityScale;
			float fromH = cellData.get(swapIndex)[3] * densityScale;
			float fromX = cellData.get(swapIndex)[0] * densityScale;
			float fromY = cellData.get(swapIndex)[1] * densityScale;
			// Start offset as a fraction of the destination size: target at x 300, dragged cell at
			// x 100, width 200 gives 1.0, so the view starts one width to the right and slides
			// back over 600 ms.
			TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (fromX - x) / w, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, (fromY - y) / h, Animation.RELATIVE_TO_SELF, 0f);
			move.setDuration(600);
			ScaleAnimation zoom = new ScaleAnimation(fromW / w, 1f, fromH / h, 1f, Animation.RELATIVE_TO_SELF, (fromX - x) / w,
					Animation.RELATIVE_TO_SELF, (fromY - y) / h);
			zoom.setDuration(600);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(move);
			set.addAnimation(zoom);
			cellViews.get(selectedIndex).setAnimation(set);
			cellViews.get(selectedIndex).startAnimation(set);
			cellViews.get(selectedIndex).bringToFront();
			cellData.get(swapIndex)[5] = 0;
			cellData.get(swapIndex)[6] = 0;
			cellData.get(swapIndex)[7] = 0;
			cellViews.get(swapIndex).setBitmap(source);
			float[] sourceSc = ImageUtil.computeScaleFactors(source, (int) (cellData.get(swapIndex)[2] * densityScale),
					(int) (cellData.get(swapIndex)[3] * densityScale));
			transformMatrix.postScale(sourceSc[0], sourceSc[0]);
			cellData.get(swapIndex)[4] = sourceSc[0];
			cellData.get(swapIndex)[8] = sourceSc[1];
			cellData.get(swapIndex)[9] = sourceSc[2];
			cellViews.get(swapIndex).setMatrixAndScale(transformMatrix, sourceSc[0], false);
			bitmaps.remove(swapIndex);
			bitmaps.add(swapIndex, source);
			transformMatrix.reset();
			try {
				if (swapIndex != selectedIndex) {
					database.open();
					String[] columns = { "bitmap_id", "number" };
					// Both number rows are read first and each is then updated by its bitmap_id,
					// so changing the first row's number cannot make the second update hit it
					// again.
					Cursor cursor = database.queryNumbers("number in (" + swapIndex + "," + selectedIndex + ")", columns);
					if (cursor != null && cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							if (swapIndex == cursor.getInt(cursor.getColumnIndex("number"))) {
								dbValues.clear();
								dbValues.put("number", selectedIndex);
								database.updateNumber("bitmap_id=" + cursor.getInt(cursor.getColumnIndex("bitmap_id")), dbValues);
							}
							if (selectedIndex == cursor.getInt(cursor.getColumnIndex("number"))) {
								dbValues.clear();
								dbValues.put("number", swapIndex);
								database.updateNumber("bitmap_id=" + cursor.getInt(cursor.getColumnIndex("bitmap_id")), dbValues);
							}
						}
					}
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					database.close();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			swapIndex = 9999;
		}
	}

	/**
	 * Opens the image picker with request code 2; onActivityResult uses pickingBackground to
	 * decide whether the result becomes the background or the selected cell's picture. Only cell
	 * replacements are counted.
	 */
	final void pickFromAlbum() {
		if (pickingBackground) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Uri uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
				startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 2);
			} else {
				Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			albumCount++;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Uri uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
				startActivityForResult(new Intent(Intent.ACTION_PICK, uri), 2);
			} else {
				Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts the camera with request code 1, asking it to write the photo to a fixed file that
	 * onActivityResult reads back on newer releases.
	 */
	final void captureCamera() {
		cameraCount++;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/相格/camera.jpg")));
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Switches to the vertical strip and does nothing if already there. Generates a strip for all
	 * pictures, sizes the container from the last cell's bottom edge, renders a background at
	 * twice the layout size, stretches the two side edge images beside the strip, and slides the
	 * strip down into view.
	 */
	final void showVerticalMode() {
		if (viewMode != 1) {
			viewMode = 1;
			verticalLayout.setVisibility(View.VISIBLE);
			centerLayout.setVisibility(View.GONE);
			horizontalLayout.setVisibility(View.GONE);
			try {
				verticalView.removeAllViews();
				centerView.removeAllViews();
				horizontalView.removeAllViews();
				generateStripLayout(cellCount, 0);
				layoutCells(verticalView, bitmaps, false, null);
				// Last cell's y plus height plus 12 units, in pixels: y 400 and height 100 at
				// density 2 give (100 + 12 + 400) * 2 = 1024.
				verticalSize = Math.round((cellData.get(cellCount - 1)[3] + 12.0f) * densityScale
						+ densityScale * cellData.get(cellCount - 1)[1]);
				// The strip is 240 units wide, three quarters of a 320-unit screen, so each side
				// gets one eighth: 480 - 360 = 120, halved to 60 pixels on a 480-pixel screen.
				int edgeWidth = Math.round((screenWidth - 240.0f * densityScale) / 2.0f);
				int topOffset = verticalView.getTop() * 2;
				verticalView.getLayoutParams().width = Math.round(240.0f * densityScale);
				verticalView.getLayoutParams().height = verticalSize;
				verticalView.requestLayout();
				bitmapWidth = 480;
				// Uses a fixed factor 2 instead of density, matching the width 480 = 240 * 2; the
				// example above gives 1024.
				bitmapHeight = Math.round((cellData.get(cellCount - 1)[3] + 12.0f) * 2.0f + cellData.get(cellCount - 1)[1] * 2.0f);
				if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
				if(sourceBitmap!=null&&!sourceBitmap.isRecycled()&&bgNum%16!=0){
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
				backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, Math.abs(bgNum%16), Math.abs(sideNum%14), sourceBitmap);
				BitmapDrawable bMap = new BitmapDrawable(backgroundBitmap);
				verticalView.setBackgroundDrawable(bMap);
				// The edge images span the strip plus twice the strip's top offset.
				leftEdgeImage.getLayoutParams().height = verticalSize + topOffset;
				leftEdgeImage.getLayoutParams().width = edgeWidth;
				leftEdgeImage.requestLayout();
				rightEdgeImage.getLayoutParams().height = verticalSize + topOffset;
				rightEdgeImage.getLayoutParams().width = edgeWidth;
				rightEdgeImage.requestLayout();
				// Starts one height above and slides down over 800 ms; the field is cleared right
				// after, as the view now holds the animation.
				verticalAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				verticalAnimation.setDuration(800);
				verticalView.setAnimation(verticalAnimation);
				verticalAnimation = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Horizontal counterpart of showVerticalMode: the strip is 240 units high and as long as the
	 * last cell's x plus width plus 12, the background is 480 high, the top and bottom edge images
	 * each take half the height left in horizontalLayout, and the strip slides in from the left.
	 */
	final void showHorizontalMode() {
		if (viewMode != 3) {
			viewMode = 3;
			verticalLayout.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
			horizontalLayout.setVisibility(View.VISIBLE);
			try {
				verticalView.removeAllViews();
				centerView.removeAllViews();
				horizontalView.removeAllViews();
				generateStripLayout(cellCount, 1);
				layoutCells(horizontalView, bitmaps, false, null);
				// Half of the height left beside the 240-unit strip: 800 pixels at density 1.5
				// gives (800 - 360) / 2 = 220.
				int edgeHeight = Math.round((horizontalLayout.getHeight() - 240.0f * densityScale) / 2.0f);
				horizontalSize = Math.round((cellData.get(cellCount - 1)[2] + 12.0f) * densityScale
						+ densityScale * cellData.get(cellCount - 1)[0]);
				int leftOffset = horizontalView.getLeft() * 2;
				horizontalView.getLayoutParams().height = Math.round(240.0f * densityScale);
				horizontalView.getLayoutParams().width = horizontalSize;
				horizontalView.requestLayout();
				bitmapWidth = Math.round((cellData.get(cellCount - 1)[2] + 12.0f) * 2.0f + cellData.get(cellCount - 1)[0] * 2.0f);
				bitmapHeight = 480;
				if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
				if(sourceBitmap!=null&&!sourceBitmap.isRecycled()&&bgNum%16!=0){
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
				backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, Math.abs(bgNum%16), Math.abs(sideNum%14), sourceBitmap);
				BitmapDrawable bMap = new BitmapDrawable(backgroundBitmap);
				horizontalView.setBackgroundDrawable(bMap);
				topEdgeImage.getLayoutParams().height = edgeHeight;
				topEdgeImage.getLayoutParams().width = horizontalSize + leftOffset;
				topEdgeImage.requestLayout();
				bottomEdgeImage.getLayoutParams().height = edgeHeight;
				bottomEdgeImage.getLayoutParams().width = horizontalSize + leftOffset;
				bottomEdgeImage.requestLayout();
				horizontalResetAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				horizontalResetAnimation.setDuration(800);
				horizontalView.setAnimation(horizontalResetAnimation);
				horizontalResetAnimation = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves the picture sent with an ACTION_SEND intent and decodes it. file: URIs under
	 * /sdcard or /mnt/sdcard are rebuilt on the external storage directory, other URIs go through
	 * MediaStore, and any other intent leaves the path empty.
	 */
	private Bitmap loadSharedImage() {
		Intent intent = getIntent();
		String path;
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			Uri uri;
			if (intent.hasExtra(Intent.EXTRA_STREAM)) {
				uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			} else {
				uri = null;
			}
			if (uri != null) {
				String decoded = Uri.decode(uri.toString());
				String sdcardPrefix = "file:///sdcard" + File.separator;
				String mntSdcardPrefix = "file:///mnt/sdcard" + File.separator;
				if (decoded.startsWith(sdcardPrefix)) {
					path = Environment.getExternalStorageDirectory().getPath() + File.separator
							+ decoded.substring(sdcardPrefix.length());
				} else if (decoded.startsWith(mntSdcardPrefix)) {
					path = Environment.getExternalStorageDirectory().getPath() + File.separator
							+ decoded.substring(mntSdcardPrefix.length());
				} else {
					path = getPathFromUri(uri);
				}
			} else {
				path = "";
			}
		} else {
			path = "";
		}
		// Reads only the size first; pictures under 900 on both sides decode at full size, larger
		// ones get the sample size ImageUtil.computeSampleSize picks for an 810000-pixel budget,
		// which is 900 by 900.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outHeight < 900 && opts.outWidth < 900) {
			opts.inSampleSize = 1;
		} else {
			opts.inSampleSize = ImageUtil.computeSampleSize(opts, 810000);
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(path, opts);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Schedules 12 GeneRateVerticalScrollRunnable callbacks at 100, 200, and so on up to 1200 ms.
	 */
	public final void playIntroAnimation() {
		int delay = 100;
		for (int i = 0; i < 12; i++) {
			new Handler().postDelayed(new GeneRateVerticalScrollRunnable(this), delay);
			delay += 100;
		}
	}

	/**
	 * Schedules 12 GeneRateHorizontalScrollRunnable callbacks on the same 100 ms spacing.
	 */
	public final void playOutroAnimation() {
		int delay = 100;
		for (int i = 0; i < 12; i++) {
			new Handler().postDelayed(new GeneRateHorizontalScrollRunnable(this), delay);
			delay += 100;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Ignores cancelled results, and picture results when no cell is selected unless the album
		// was opened for the background.
		if (resultCode != RESULT_OK || (selectedIndex == 9999 && !pickingBackground)) return;
		if (requestCode == 1) {
			try {
				Bitmap bitmap;
				byte[] imageBytes;
				// From Froyo on, the photo is read from the file the camera wrote, sampled at 5;
				// before that the bitmap in the data extra is used.
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 5;
					bitmap = BitmapFactory
							.decodeFile("/sdcard/相格/camera.jpg", opts);
				} else {
					Bundle bundle = data.getExtras();
					bitmap = (Bitmap) bundle.get("data");
				}

				// The full picture is stored as JPEG; the thumbnail, at most 320 by 480, is what
				// the cell shows and what loadBitmapsFromDb reads later. A 1000 by 750 photo
				// scales by min(0.32, 0.64) to 320 by 240.
				imageBytes = ImageUtil.toJpegBytes(bitmap);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				byte[] thumbBytes = null;
				if (width > 320 || height > 480) {
					bitmap = scaleBitmap(bitmap, 320, 480);
					thumbBytes = ImageUtil.toJpegBytes(bitmap);
				} else {
					thumbBytes = imageBytes;
				}
				database.open();
				dbValues.clear();
				dbValues.put("image", imageBytes);
				dbValues.put("type", "add");
				dbValues.put("width", width);
				dbValues.put("height", height);
				dbValues.put("min_image", thumbBytes);
				// Finds the stored picture id that the number table maps to the selected cell and
				// overwrites that row.
				database.updateImage("id="+database.getBitmapId("number="+selectedIndex), dbValues);
				database.close();
				// The old bitmap is recycled only after its replacement is encoded and stored, so a
				// failure above leaves the cell showing it.
				if (bitmaps.get(selectedIndex) != null
						&& !bitmaps.get(selectedIndex).isRecycled()) {
					bitmaps.get(selectedIndex).recycle();
				}
				bitmaps.set(selectedIndex, bitmap);
				if (viewMode == 1) {
					refreshCell(selectedIndex);
				} else if (viewMode == 2) {
					refreshCell(selectedIndex);
				} else if (viewMode == 3) {
					refreshCell(selectedIndex);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 2) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				// Background case: releases the old background and picture, decodes the chosen
				// image with a pixel budget of 1,000,000 for a single cell or 640 * 640 = 409,600
				// otherwise, renders it with the current background and frame numbers, and closes
				// the drop-down panel.
				if(pickingBackground){
					pickingBackground = false;
		            if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
		            	backgroundBitmap.recycle();
		            	backgroundBitmap = null;
		            }
					if(sourceBitmap!=null&&!sourceBitmap.isRecycled()){
						sourceBitmap.recycle();
						sourceBitmap = null;
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// This first pass reads bounds only and consumes the stream, so a second
					// stream is opened for the real decode.
					BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opts);
					if(cellCount == 1) {
						opts.inSampleSize = ImageUtil.computeSampleSize(opts, 1000000);
					} else {
						opts.inSampleSize = ImageUtil.computeSampleSize(opts, 640*640);
					}
					opts.inJustDecodeBounds = false;
					sourceBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri),null,opts);
					backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, Math.abs(bgNum%16),Math.abs(sideNum%14), sourceBitmap);
					BitmapDrawable  bMap = new BitmapDrawable(backgroundBitmap);
					if (viewMode == 1) {
						verticalView.setBackgroundDrawable(bMap);
					} else if (viewMode == 2) {
						centerView.setBackgroundDrawable(bMap);
					} else if (viewMode == 3) {
						horizontalView.setBackgroundDrawable(bMap);
					}
					// Setting the top margin back to dropDownMargin snaps the panel to its closed
					// position.
					dropDownParams.topMargin = dropDownMargin;
					dropDownLayout.setLayoutParams(dropDownParams);
				} else {
					// Cell case: the same steps as the camera branch, with the picture decoded
					// from the chosen URI under the same pixel budgets.
					pickingBackground = false;
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opts);
					if(cellCount == 1) {
						opts.inSampleSize = ImageUtil.computeSampleSize(opts, 1000000);
					} else {
						opts.inSampleSize = ImageUtil.computeSampleSize(opts, 640*640);
					}
					opts.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opts);
					byte[] imageBytes = ImageUtil.toJpegBytes(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					byte[] thumbBytes = null;
					if (width > 320 || height > 480) {
						bitmap = scaleBitmap(bitmap, 320, 480);
						thumbBytes = ImageUtil.toJpegBytes(bitmap);
					} else {
						thumbBytes = imageBytes;
					}
					database.open();
					dbValues.clear();
					dbValues.put("image", imageBytes);
					dbValues.put("type", "add");
					dbValues.put("width", width);
					dbValues.put("height", height);
					dbValues.put("min_image", thumbBytes);
					database.updateImage("id="+database.getBitmapId("number="+selectedIndex), dbValues);
					database.close();
					if (bitmaps.get(selectedIndex) != null
							&& !bitmaps.get(selectedIndex).isRecycled()) {
						bitmaps.get(selectedIndex).recycle();
					}
					bitmaps.set(selectedIndex, bitmap);
					if (viewMode == 1) {
						refreshCell(selectedIndex);
					} else if (viewMode == 2) {
						refreshCell(selectedIndex);
					} else if (viewMode == 3) {
						refreshCell(selectedIndex);
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Everything up to wiring the cells is in one try; a failure prints its trace and skips
		// the rest, while the back button below is wired either way.
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Both scales come from the width: 480 pixels gives densityScale 1.5 and heightScale
			// 1.0.
			densityScale = metrics.widthPixels / 320f;
			heightScale = metrics.widthPixels / 480f;
			screenWidth = metrics.widthPixels;
			super.onCreate(savedInstanceState);
			// Window features have to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// handle shared incoming picture
			if ((getIntent().getAction() != null)
					&& (getIntent().getAction().equals(Intent.ACTION_SEND))) {
				// A shared picture replaces the whole set: the static bitmaps are recycled, all
				// stored pictures and numbers are deleted, and the one picture is saved with a
				// thumbnail of at most 360 by 540 and mapped to number 0.
				action = getIntent().getAction();
				Bitmap bitmap = loadSharedImage();
				if (bitmap != null) {
					database.open();
					if (bitmaps.size() > 0) {
						for (int i = 0, n = bitmaps.size(); i < n; i++) {
							if (bitmaps.get(i) != null && !bitmaps.get(i).isRecycled()) {
								bitmaps.get(i).recycle();
							}
						}
						bitmaps.clear();
					}
					database.delete(null);
					database.clearNumbers();
					byte[] imageBytes = ImageUtil.toJpegBytes(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					byte[] thumbBytes = null;
					if (width > 360 || height > 540) {
						bitmap = scaleBitmap(bitmap, 360, 540);
						thumbBytes = ImageUtil.toJpegBytes(bitmap);
					} else {
						thumbBytes = imageBytes;
					}
					dbValues.clear();
					dbValues.put("image", imageBytes);
					dbValues.put("min_image", thumbBytes);
					dbValues.put("type", "add");
					dbValues.put("width", width);
					dbValues.put("height", height);
					// The number row is written only if the insert returned a row id.
					long rowID = database.insert(dbValues);
					if (rowID > 0) {
						dbValues.clear();
						dbValues.put("bitmap_id", rowID);
						dbValues.put("number", 0);
						database.insertNumber(dbValues);
					}
					database.close();
					// With bitmaps now non-empty, loadBitmapsFromDb below leaves it as is.
					bitmaps.add(bitmap);
				}
			}

			// hide notification bar.
			if (metrics.widthPixels % 320 == 0) {
				// Full screen only when the width is an exact multiple of 320, such as 320 or 640
				// but not 480 or 720.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			preferences = new PreferenceStore(this);
			if (SplashActivity.settings == null) SplashActivity.settings = new PreferenceStore(this);
			// The two skins use different layouts, so both must contain every id looked up below.
			if (SplashActivity.settings.getInt("skin") == 0) {
				setContentView(R.layout.generate);
			}else {
				setContentView(R.layout.wood_generate);
			}
			// Joins CrashHandler.activities and listens for the exit action through closeReceiver.
			CrashHandler.activities.add(this);
			closeReceiver = new CloseReceiver(this);
			registerReceiver(closeReceiver, new IntentFilter(getString(R.string.exit_action)));
			resources = getResources();
			leftArrow = (ImageView) findViewById(R.id.left);
			rightArrow = (ImageView) findViewById(R.id.right);
			freeButton = (Button) findViewById(R.id.btnFree);
			shareButton = (Button) findViewById(R.id.btnShare);
			puzzlesButton = (Button) findViewById(R.id.btnPuzzles);
			puzzlesButton.setSelected(true);
			leftArrow.setOnClickListener(leftClickListener);
			rightArrow.setOnClickListener(rightClickListener);
			freeButton.setOnClickListener(freeClickListener);
			shareButton.setOnClickListener(shareClickListener);
			styleGallery = (Gallery) findViewById(R.id.galleryStyle);
			sideGallery = (Gallery) findViewById(R.id.gallerySide);
			bgGallery = (Gallery) findViewById(R.id.galleryBg);
			// Shows the hint toast once; saveTip then stores a non-empty tip.
			if (SplashActivity.sharedPrefs != null
					&& SplashActivity.sharedPrefs.getString("tip", "").equals("")) {
				Toast.makeText(this, getString(R.string.generate_point),
						Toast.LENGTH_LONG).show();
				saveTip("tip");
			}

			titleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			titleAnimation.setDuration(800);
			
			rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
			verticalView = (AbsoluteLayout) findViewById(R.id.verticalViewbg);
			centerView = (AbsoluteLayout) findViewById(R.id.centerViewbg);
			centerView.getLayoutParams().width = Math.round(240.0f * densityScale);
			centerView.getLayoutParams().height = Math.round(360.0f * densityScale);
			centerView.requestLayout();
			if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()&&Math.abs(bgNum%16)!=0){
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if(sourceBitmap!=null&&!sourceBitmap.isRecycled()&&Math.abs(bgNum%16)!=0){
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
			// sourceBitmap is not reloaded at start, so a stored 0 is replaced by 1.
			if(preferences.getInt("bgNum")==0){
				bgNum = 1;
			}else{
				bgNum = preferences.getInt("bgNum");
			}
			sideNum = preferences.getInt("sideNum");
			backgroundBitmap = makeBackground(bitmapWidth, bitmapHeight, bgNum, sideNum,backgroundBitmap);
			BitmapDrawable  centerBg = new BitmapDrawable(backgroundBitmap);
			centerView.setBackgroundDrawable(centerBg);
			horizontalView = (AbsoluteLayout) findViewById(R.id.horizontalViewbg);
			
		    // Pivot of the 3D turn: the centre of the 240 by 360 unit grid view.
		    final float  centerX = Math.round(240.0f * densityScale)/ 2.0f;
		    final float  centerY = Math.round(360.0f * densityScale)/ 2.0f;
		    centerAnimation = new Rotate3dAnimation((int)centerX, (int)centerY);
		    centerAnimation.setDuration(600);
		    centerAnimation.setInterpolator(new AccelerateInterpolator());
		    centerView.setAnimation(centerAnimation);
		    centerView.startAnimation(centerAnimation);
		    
			leftEdgeImage = (ImageView) findViewById(R.id.vImage1);
			rightEdgeImage = (ImageView) findViewById(R.id.vImage2);
			topEdgeImage = (ImageView) findViewById(R.id.vImage3);
			bottomEdgeImage = (ImageView) findViewById(R.id.vImage4);
			imageButton = (Button) findViewById(R.id.btnImage);
			cameraButton = (Button) findViewById(R.id.btnCamera);
			rotationButton = (Button) findViewById(R.id.btnRotation);
			imageButton.setOnClickListener(albumClickListener);
			cameraButton.setOnClickListener(cameraClickListener);
			rotationButton.setOnClickListener(rotationClickListener);
			rotationButton.setOnLongClickListener(rotationLongClickListener);
			verticalLayout = (RelativeLayout) findViewById(R.id.layoutVertical);
			centerLayout = (RelativeLayout) findViewById(R.id.layoutCenter);
			horizontalLayout = (RelativeLayout) findViewById(R.id.layoutHorizontal);
			dropDownLayout = (RelativeLayout) findViewById(R.id.linearLayoutDropDown);
			dropDownLayout.setOnTouchListener(dropDownTouchListener);
			dropDownParams = (FrameLayout.LayoutParams) dropDownLayout.getLayoutParams();
			dropDownBitmap = BitmapFactory.decodeResource(
					resources, R.drawable.pingtu_up_2);
		    // Hides the panel above the screen except for 42 * heightScale pixels: a 300-pixel
		    // image with heightScale 1 gives a margin of -258.
		    dropDownMargin = -(int)(dropDownBitmap.getHeight() - 42.0f * heightScale);
		    dropDownParams.topMargin = dropDownMargin;
			dropDownLayout.setLayoutParams(dropDownParams);
			gestureDetector = new GestureDetector(this);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);
			leftScrollView = (ScrollView) findViewById(R.id.scrollView1);
			rightScrollView = (ScrollView) findViewById(R.id.scrollView3);
			topScrollView = (HorizontalScrollView) findViewById(R.id.scrollView2);
			bottomScrollView = (HorizontalScrollView) findViewById(R.id.scrollView4);
			leftScrollView.setVerticalScrollBarEnabled(false);
			topScrollView.setHorizontalScrollBarEnabled(false);
			// Gives the four scroll views distinct ids 1 to 4; each pair shares one touch
			// listener.
			leftScrollView.setId(1);
			rightScrollView.setId(3);
			topScrollView.setId(2);
			bottomScrollView.setId(4);
			leftScrollView.setOnTouchListener(scrollTouchListener);
			rightScrollView.setOnTouchListener(scrollTouchListener);
			topScrollView.setOnTouchListener(horizontalTouchListener);
			bottomScrollView.setOnTouchListener(horizontalTouchListener);
			verticalScrollLayout = (LinearLayout) findViewById(R.id.scrollViewLayout1);
			horizontalScrollLayout = (LinearLayout) findViewById(R.id.scrollViewLayout2);
			bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
			modeBarLayout = (RelativeLayout) findViewById(R.id.bottomLayout1);
			cellBarLayout = (RelativeLayout) findViewById(R.id.bottomLayout2);
			titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			cellBarLayout.setOnTouchListener(new GeneRateConsumeTouchListener(this));
			bottomLayout.setOnTouchListener(new GeneRateIdleTouchListener(this));
			modeBarLayout.setOnTouchListener(new GeneRateInertTouchListener(this));
			// Order matters: pictures are loaded before cellCount is taken, and generateLayout
			// fills cellPoints before layoutCells builds one view per polygon with one picture
			// each.
			loadBitmapsFromDb();
            cellCount = bitmaps.size();
			generateLayout(cellCount, 0);
            layoutCells(centerView, bitmaps, false, null);
            
			// accelerometer for shake detection
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			// Listens for shakes and removes the listener again if registration fails; onPause and
			// onResume unregister and register it.
			boolean ok = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
			if (!ok) {
				sensorManager.unregisterListener(this,
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new GeneRateBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Releases the listener, bitmaps and references held by this instance; the static bitmaps
		// list is left for the next launch.
		super.onDestroy();
		random = null;
		cellPoints.clear();
		cellData.clear();
		cellPoints = null;
		cellData = null;
		cellViews = null;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		}
		sensorManager = null;
		transformMatrix = null;
		downPoint = null;
		midPoint = null;
		if (backDialog != null) backDialog.dismiss();
		if (dropDownBitmap!=null&&!dropDownBitmap.isRecycled()) {
			dropDownBitmap.recycle();
			dropDownBitmap = null;
		}
		if(backgroundBitmap!=null&&!backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if(sourceBitmap!=null&&!sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if(centerAnimation!=null){
			centerAnimation = null;
		}
		if(horizontalResetAnimation!=null){
			horizontalResetAnimation = null;
		}
		if(verticalAnimation!=null){
			verticalAnimation = null;
		}
		if(titleAnimation!=null){
			titleAnimation = null;
		}
		shuffledBitmaps = null;
		if(database!=null){
			database = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears SendActivity.presetContent on every key press. Back closes the drop-down panel if
		// it is open (top margin 0) and hides the cell bar if it is showing; only when neither is
		// open does it ask whether to leave. Every key is reported as handled.
		if (SendActivity.presetContent != null) SendActivity.presetContent = null;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SendActivity.presetContent != null)
				SendActivity.presetContent = null;
			if (dropDownParams.topMargin == 0 || cellBarLayout.getVisibility() == View.VISIBLE) {
				
				if (dropDownParams.topMargin == 0) {
					suppressInput = false;
						dropDownOpen = false;
						// Slides by dropDownMargin - 0, a negative distance, so the panel moves
						// back up.
						playSlideAnimation(dropDownMargin
										- (dropDownParams.topMargin));
				}
				if (cellBarLayout.getVisibility() == View.VISIBLE) {
					hideHoverView(9999);
				}
			} else {
				showBackDialog();
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Only a one-finger long press starts a drag; 10000 makes the next finger up call
		// hideHoverView.
		if(!multiTouch){
			longPressed = true;
			hoverIndex = 10000;
		}
	}

	@Override
	protected void onPause() {
		// Stops shake sensing while paused; onResume registers the listener again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		suppressInput = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {// move
		// One-finger pan of the selected cell. GestureDetector reports distance as the previous
		// minus the current position, so adding it to the pan slots and translating by the
		// negative moves the picture with the finger: a 10-pixel drag right at density 2 gives
		// distanceX -10, pan -5 and a 10-pixel shift right. Rotation about the cell centre is
		// applied before the pan.
		if (selectedIndex != 9999 && !multiTouch) {
			hoverIndex = 10000;
			moveCount++;
			int w = (int) (cellData.get(selectedIndex)[2] * densityScale);
			int h = (int) (cellData.get(selectedIndex)[3] * densityScale);

			cellData.get(selectedIndex)[5] += (distanceX / densityScale);
			cellData.get(selectedIndex)[6] += (distanceY / densityScale);

			transformMatrix.postScale(cellData.get(selectedIndex)[4], cellData.get(selectedIndex)[4]);

			float centerX = w / 2;
			float centerY = h / 2;
			transformMatrix.postRotate(cellData.get(selectedIndex)[7], centerX, centerY);
			transformMatrix.postTranslate(-cellData.get(selectedIndex)[5] * densityScale, -cellData.get(selectedIndex)[6] * densityScale);
			cellViews.get(selectedIndex).setMatrixAndScale(transformMatrix, cellData.get(selectedIndex)[4], true);
			transformMatrix.reset();
		}
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are used at most every 100 ms, and not while the keyguard is up, a finger is
		// moving a cell or input is suppressed.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
				&& !keyguardManager.inKeyguardRestrictedInputMode()
				&& !moving && !suppressInput) {
			long actualTime = System.currentTimeMillis();
			if (actualTime - lastSensorTime > 100) {
				long diffTime = (actualTime - lastSensorTime);
				lastSensorTime = actualTime;
				accelX = event.values[0];
				accelY = event.values[1];
				accelZ = event.values[2];
				// Change in the reading divided by elapsed milliseconds, times 10000: a change of
				// (3, 4, 0), length 5, over 120 ms gives about 417, below the 1450 a shake needs.
				float speed = FloatMath.sqrt((accelX - prevX) * (accelX - prevX) +
						(accelY - prevY) * (accelY - prevY) +
						(accelZ - prevZ) * (accelZ - prevZ))/diffTime * 10000;
				prevX = accelX;
				prevY = accelY;
				prevZ = accelZ;

				// The second condition ignores shakes within 900 ms of the previous one.
				if (speed > 1450 && actualTime - lastShakeTime > 900) {
					lastShakeTime = System.currentTimeMillis();
					try {
						dropDownOpen = false;
						shakeCount++;
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						// Waits 10 ms, then vibrates for 150 ms; -1 means no repeat.
						long[] pattern = { 10, 150 };
						vibrator.vibrate(pattern, -1);
						shuffleLayout();
						vibrator = null;
						System.gc();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (activeDialog != null) activeDialog.dismiss();
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Measured once, on the first touch, from the top of the visible window frame.
		if(statusBarTop==0){
	    	Rect outRect = new Rect();
	    	getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
	    	statusBarTop = outRect.top;
	    }
		if(!suppressInput){
			float[] point = null;
			// Converts the touch into the current container's coordinates by removing status bar,
			// title bar and container offsets and adding the strip's scroll: in grid mode a touch
			// at (200, 300) with the container at (40, 50), title bottom 60 and status bar 25
			// gives (160, 165).
			if(viewMode == 1){
				point = new float[] {event.getX()-verticalScrollLayout.getLeft(),event.getY()+verticalScrollLayout.getScrollY()-statusBarTop-titleLayout.getBottom()-verticalView.getTop()-verticalScrollLayout.getTop()};
			}else if(viewMode == 2){
				point = new float[] {event.getX()-centerView.getLeft(),event.getY()-titleLayout.getBottom()-statusBarTop-centerView.getTop()};
			}else if(viewMode == 3){
				point = new float[] {event.getX()+horizontalScrollLayout.getScrollX()-horizontalView.getLeft(),event.getY()-titleLayout.getBottom()-statusBarTop-horizontalScrollLayout.getTop()};
			}
			
			// Two fingers: pinch zoom and twist of the selected cell. These events never reach the
			// gesture detector and always count as handled.
			if (event.getPointerCount() == 2) {
				multiTouch = true;
				hoverIndex = 10000;
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_MOVE:
					if(selectedIndex != 9999 && pinchStarted){
						float distance = pointerDistance(event);
						if (distance > 10f) {
							// Zoom relative to the finger spacing at pointer-down: 300 pixels now
							// over 200 at the start gives 1.5.
							float scale = distance / initialPinchDistance;
							float w = cellData.get(selectedIndex)[2] * densityScale;
							float h = cellData.get(selectedIndex)[3] * densityScale;
							float imgWidth = cellData.get(selectedIndex)[8];
							float imgHeight = cellData.get(selectedIndex)[9];
							// stop zooming once the image exceeds four times the cell in both directions
							if (!((imgWidth * scale) < 4 * w) && !((imgHeight * scale) < 4 * h)) {
								break;
							}
							// Fits the picture to the size it would have after this zoom; sc[0]
							// becomes the cell's scale.
							float[] sc = ImageUtil.computeScaleFactors(bitmaps.get(selectedIndex), (int) (imgWidth * scale),(int) (imgHeight * scale));
							// The pivot is the pinch centre from pointer-down, turned into pixels
							// inside the selected cell with the same offsets as the touch point
							// above.
							pivotX = 0;
							pivotY = 0;
							if (viewMode == 1) {
							    pivotX = midPoint.x - verticalScrollLayout.getLeft() - cellData.get(selectedIndex)[0] * densityScale;
							    pivotY = midPoint.y + verticalScrollLayout.getScrollY() - statusBarTop - titleLayout.getBottom() - verticalView.getTop() - verticalScrollLayout.getTop() - cellData.get(selectedIndex)[1] * densityScale;
							} else if (viewMode == 2) {
								pivotX = midPoint.x - centerView.getLeft() - cellData.get(selectedIndex)[0] * densityScale;
								pivotY = midPoint.y - titleLayout.getBottom() - statusBarTop - centerView.getTop() - cellData.get(selectedIndex)[1] * densityScale;
							} else if (viewMode == 3) {
								pivotX = midPoint.x + horizontalScrollLayout.getScrollX() - horizontalView.getLeft() - cellData.get(selectedIndex)[0] * densityScale;
								pivotY = midPoint.y - titleLayout.getBottom() - statusBarTop - horizontalScrollLayout.getTop() - cellData.get(selectedIndex)[1] * densityScale;
							}
							// Angle of the finger line from the x axis, made non-negative, so 0 to
							// 90 degrees; the change since the last move is added with the sign
							// chosen from ImageUtil.compareEdges.
							currentAngle =  Math.abs(Math.atan((event.getY(1) - event
									.getY(0)) /  (event.getX(1) - event.getX(0))) * 180 / (Math.PI));
							transformMatrix.postScale(sc[0], sc[0], pivotX, pivotY);
							int dir = ImageUtil.compareEdges(new float[] {event.getX(0), event.getY(0)}, new float[] {event.getX(1), event.getY(1)});
							if (rotateDirection == 1) {
								if (dir == 1) {
									rotationDelta += (lastAngle - currentAngle); 
									lastAngle = (float) currentAngle;
								} else {
									rotationDelta += (currentAngle - lastAngle); 
									lastAngle = (float) currentAngle;
								}
							} else {
								if (dir == 1) {
									rotationDelta += (lastAngle - currentAngle); 
									lastAngle = (float) currentAngle;
								} else {
									rotationDelta += (currentAngle - lastAngle); 
									lastAngle = (float) currentAngle;
								}
							}
							// Stored rotation plus this gesture's twist, about the pinch centre.
							transformMatrix.postRotate(cellData.get(selectedIndex)[7] + rotationDelta, pivotX, pivotY);
							cellData.get(selectedIndex)[4] = sc[0];
							cellViews.get(selectedIndex).setMatrixAndScale(transformMatrix, sc[0], true);
							transformMatrix.reset();
						}
					}
					break;

				// Second finger down: records the start angle, edge order and spacing; a pinch
				// starts only if the fingers are more than 10 pixels apart, and its centre is
				// taken once here.
				case MotionEvent.ACTION_POINTER_DOWN:
					downPoint.set(event.getX(), event.getY());
					pinchStarted = false;
					lastAngle = Math.abs(Math.atan((event.getY(1) - event
							.getY(0)) / (event.getX(1) - event.getX(0))) * 180 / (Math.PI));
					rotateDirection = ImageUtil.compareEdges(new float[] {event.getX(0), event.getY(0)}, new float[] {event.getX(1), event.getY(1)});
					initialPinchDistance = pointerDistance(event);
					if (initialPinchDistance > 10f) {
						midpoint(midPoint, event);
						pinchStarted = true;
					}
					break;

				// Finger up: folds the twist into slot 7, snapped to a right angle when within 10
				// degrees, and sets the pan from the pinch centre.
				case MotionEvent.ACTION_POINTER_UP:
					if (selectedIndex != 9999) {
						// Both counters end up with the same value.
						zoomCount = ++rotateCount;
						cellData.get(selectedIndex)[7] = snapAngle((cellData.get(selectedIndex)[7] + rotationDelta) % 360);
						rotationDelta = 0;
						// Pan that keeps the pinch centre in place after scaling: a pivot x of 100
						// pixels, scale 1.5 and density 2 give (150 - 100) / 2 = 25 units.
						cellData.get(selectedIndex)[5] = (pivotX * cellData.get(selectedIndex)[4] - pivotX) / densityScale;
						cellData.get(selectedIndex)[6] = (pivotY	* cellData.get(selectedIndex)[4] - pivotY) / densityScale;
						float cellWidth = cellData.get(selectedIndex)[2] * densityScale;
						float cellHeight = cellData.get(selectedIndex)[3] * densityScale;
						float imgWidth = bitmaps.get(selectedIndex).getWidth() * cellData.get(selectedIndex)[4];
						float imgHeight = bitmaps.get(selectedIndex).getHeight() * cellData.get(selectedIndex)[4];
						// If the zoomed picture still covers the cell in both directions its size
						// is kept; otherwise it is refitted to the cell and the pan is cleared, so
						// shrinking below the cell snaps back to the fitted size.
						if(imgWidth>cellWidth&&imgHeight>cellHeight){
							cellData.get(selectedIndex)[8] = imgWidth;
							cellData.get(selectedIndex)[9] = imgHeight;
						}else{
							float[] sc = ImageUtil.computeScaleFactors(bitmaps.get(selectedIndex), (int)cellWidth, (int)cellHeight);
							transformMatrix.postScale(sc[0], sc[0]);
							transformMatrix.postTranslate(-cellData.get(selectedIndex)[5]*sc[0], -cellData.get(selectedIndex)[6]*sc[0]);
							transformMatrix.postRotate(cellData.get(selectedIndex)[7], pivotX, pivotY);
							cellData.get(selectedIndex)[4] = sc[0];
							cellData.get(selectedIndex)[8] = sc[1];
							cellData.get(selectedIndex)[9] = sc[2];
							cellViews.get(selectedIndex).setMatrixAndScale(transformMatrix, sc[0], true);
							transformMatrix.reset();
							cellData.get(selectedIndex)[5] = 0;
							cellData.get(selectedIndex)[6] = 0;
						}
						pinchStarted = false;
					}
					break;
				}
				handled = true;
			} else {		
				switch (event.getAction()) {
				// Selects the cell under the finger and remembers where the touch began.
				case MotionEvent.ACTION_DOWN:
					findHitCell(point);
					downX = (int)event.getX();
					downY = (int)event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (selectedIndex != 9999) {
						moving = true;
						// Offsets from the touch start include the strip's scroll, so they keep
						// growing while the strip scrolls under the finger.
						int offsetX = (int) event.getX() + horizontalScrollLayout.getScrollX() - downX;
						int offsetY = (int) event.getY() + verticalScrollLayout.getScrollY() - downY;
						if (longPressed) {
							// Horizontal strip: scrolls with the drag, clamped between 0 and the
							// content width plus twice its left margin, minus the screen width.
							if (viewMode == 3) {
								activeHorizontalScroll = topScrollView;
								followerHorizontalScroll = bottomScrollView;
								int moveX = 0;
								if (offsetX > 0) {
									if (offsetX > (horizontalView.getWidth() + 2 * horizontalView.getLeft() - screenWidth)) {
										moveX = (int) ((horizontalView.getWidth() + 2 * horizontalView.getLeft()) - screenWidth);
									} else {
										moveX = offsetX;
									}
								} else {
									moveX = offsetX - horizontalView.getLeft();
									if (moveX < 0) {
										moveX = 0;
									}
								}
						        scrollHorizontal(moveX, followerHorizontalScroll, null, horizontalScrollLayout);
							} else if (viewMode == 1) { 
								// Vertical strip: the same clamp on y against the height of
								// horizontalLayout; with two cells the strip is not scrolled.
								activeVerticalScroll = leftScrollView;
								followerVerticalScroll = rightScrollView;
								int moveY = 0;
								if (offsetY > 0) {
									if (offsetY > (verticalView.getHeight() + 2 * verticalView.getTop() - horizontalLayout.getHeight())) {
										moveY = (int) ((verticalView.getHeight() + 2 * verticalView.getTop()) - horizontalLayout.getHeight());
									} else {
										moveY = offsetY;
									}
								} else {
									moveY = offsetY - verticalView.getTop();
									if (moveY < 0) {
										moveY = 0;
									}
								}
								if(cellCount!=2){
									scrollVertical(moveY, followerVerticalScroll, null, verticalScrollLayout);
								}
								
							}
					         // update drag position
							dragX = event.getRawX() - cellData.get(selectedIndex)[2] * densityScale / 2;
							// Centres the floating image on the finger in raw screen pixels, less
							// the status bar.
							dragY = event.getRawY() - statusBarTop - cellData.get(selectedIndex)[3] * densityScale / 2;
				
							// First move of a drag: the cell's drawing cache becomes the floating
							// image and the cell is hidden; if no cache could be made, dragView
							// stays null and the next move tries again.
							if (dragView == null) { // cell is NOT dragging yet
								dragWidth = (int) (cellData.get(selectedIndex)[2] * densityScale);
								dragHeight = (int) (cellData.get(selectedIndex)[3] * densityScale);
								cellViews.get(selectedIndex).setDrawingCacheEnabled(true);
								cellViews.get(selectedIndex).setVisibility(View.INVISIBLE);
								if (cellViews.get(selectedIndex).getDrawingCache() != null) {
									dragView = new FloatingBitmapView(this, this,
											dragX, dragY,
											cellViews.get(selectedIndex).getDrawingCache());
									dragView.setTag("dragView");
									rootLayout.addView(dragView);
								}
							} else {
								dragView.setPosition(dragX, dragY);
							}
							// check for cell overlap
							int hitIndex = hitTestCell(point);
							// The target is hit-tested on every move, but highlights are redrawn
							// only when it changes.
							if (hitIndex != swapIndex) {
								swapIndex = hitIndex;
								highlightCell(swapIndex);
							}
						}
					}
					break;
				// Finger up: ends any drag, then hit-tests again at the release point.
				case MotionEvent.ACTION_UP:
					moving = false;
					multiTouch = false;
					if (longPressed) {
						// A long press outside every cell ends here too, so the next move does not drag.
						if (selectedIndex == 9999) {
							longPressed = false;
							break;
						}
						// Exchanges pictures only if a drop target was found; the cell is then
						// shown again and the floating image removed if it was added.
						swapCells();
						exchangeCount++;
						longPressed = false;
						cellViews.get(selectedIndex).setVisibility(View.VISIBLE);
						cellViews.get(selectedIndex).setDrawingCacheEnabled(false);
						if(rootLayout.findViewWithTag("dragView")!=null){
							rootLayout.removeView(dragView);
							dragView = null;
						}
					}
					// This hit test can move selectedIndex to the cell under the release point;
					// hoverIndex above 9999, that is 10000, then lets hideHoverView update the
					// bars.
					findHitCell(point);
					if(hoverIndex>9999){
						hideHoverView(selectedIndex);
					}
					// Reapplies the selected cell's stored transform, rotating about the cell
					// centre.
					if (selectedIndex != 9999) {
						transformMatrix.postScale(cellData.get(selectedIndex)[4], cellData.get(selectedIndex)[4]);
						transformMatrix.postRotate(cellData.get(selectedIndex)[7], cellData.get(selectedIndex)[2] * densityScale / 2, cellData.get(selectedIndex)[3] * densityScale / 2);
						transformMatrix.postTranslate(-cellData.get(selectedIndex)[5] * densityScale, -cellData.get(selectedIndex)[6] * densityScale);
						cellViews.get(selectedIndex).setMatrixAndScale(transformMatrix, cellData.get(selectedIndex)[4], true);
						transformMatrix.reset();
					}
					break;
				}
				// Only one-finger events go to the gesture detector, which drives onScroll and
				// onLongPress; its result is returned.
				handled = gestureDetector.onTouchEvent(event);
			}
		}
		return handled;
	}
	
	/**
	 * Builds a layout flag from mode, cell count, layoutCode, frame and background, then writes it
	 * and every action counter under the settings' current data index. Grid mode with 4 cells,
	 * layoutCode F0403|, frame 5 and background 12 gives GV|G04|F0403|B05|P12.
	 */
	@Override
	public void run() {
		String layoutFlag = "";
		switch (viewMode) {
		case 1: layoutFlag = "VV|";break;
		case 2: layoutFlag = "GV|";break;
		case 3: layoutFlag = "HV|";break;
		}
		if (cellCount < 10) {
			if (viewMode == 1) {
				layoutFlag = layoutFlag + "V0" + cellCount + "|";
			} else if (viewMode == 2) {
				layoutFlag = layoutFlag + "G0" + cellCount + "|";
			} else if (viewMode == 3) {
				layoutFlag = layoutFlag + "H0" + cellCount + "|";
			}
		} else if (cellCount >= 10) {
			if (viewMode == 1) {
				layoutFlag = layoutFlag + "V" + cellCount + "|";
			} else if (viewMode == 2) {
				layoutFlag = layoutFlag + "G" + cellCount + "|";
			} else if (viewMode == 3) {
				layoutFlag = layoutFlag + "H" + cellCount + "|";
			}
		}
		layoutFlag = layoutFlag + layoutCode;
		if (Math.abs(sideNum%14) < 10) {
			layoutFlag = layoutFlag + "B0" + Math.abs(sideNum%14) + "|";
		}else if (Math.abs(sideNum%14) >= 10) {
			layoutFlag = layoutFlag + "B" + Math.abs(sideNum%14) + "|";
		}
		if (Math.abs(bgNum%16) < 10) {
			layoutFlag = layoutFlag + "P0" + Math.abs(bgNum%16);
		} else if (Math.abs(bgNum%16) >= 10) {
			layoutFlag = layoutFlag + "P" + Math.abs(bgNum%16);
		}
		PreferenceStore settings = SplashActivity.settings;
		settings.putString("data[" + settings.getDataIndex() + "][layout]", layoutFlag);// 布局码
		settings.putString("data["+settings.getDataIndex()+"][rotation_count]", String.valueOf(rotateCount));// 旋转几次
		settings.putString("data["+settings.getDataIndex()+"][translation_count]", String.valueOf(moveCount));// 移动几次
		settings.putString("data["+settings.getDataIndex()+"][multitouch_zoom_count]", String.valueOf(zoomCount));// 双指缩放几次
		settings.putString("data["+settings.getDataIndex()+"][doubleclick_zoom_count]", String.valueOf(doubleTapCount));// 双击缩放几次
		settings.putString("data["+settings.getDataIndex()+"][shake_count]", String.valueOf(shakeCount));// 摇晃换图几次
		// Each shake also picks a new background and frame, so shakes are counted as skin changes
		// too.
		settings.putString("data["+settings.getDataIndex()+"][change_skin_count]", String.valueOf(skinCount + shakeCount));// 摇晃,换皮肤次数
		settings.putString("data["+settings.getDataIndex()+"][exchange_count]", String.valueOf(exchangeCount));// 交换几次位置
		settings.putString("data["+settings.getDataIndex()+"][replace_from_camera_count]", String.valueOf(cameraCount));// 从camera换成几次图片
		settings.putString("data["+settings.getDataIndex()+"][replace_from_album_count]", String.valueOf(albumCount));// 从相册中换成几次图片
		// Times are written in whole seconds; total_time counts from SelectModeActivity.startTime.
		settings.putString("data["+settings.getDataIndex()+"][share_time]", String.valueOf(System.currentTimeMillis() / 1000));// 分享完成时间
		settings.putString("data["+settings.getDataIndex()+"][total_time]", String.valueOf((System.currentTimeMillis() - SelectModeActivity.startTime) / 1000));// 制作所用总时间
	}
}
