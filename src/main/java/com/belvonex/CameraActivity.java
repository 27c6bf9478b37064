/*
 * Runs a full-screen photo screen that draws a CameraPreview under an inflated control layout and
 * lets the user take shots, switch between front and back cameras, toggle the flash, and pick
 * white balance, scene, colour effect, exposure and ISO values from a horizontal tool strip.
 * Captures go through pictureCallback: the capture path disables the shutter and sets cameraReady
 * to false, and the static helpers below set it back. Chosen images live in the static map
 * ImageListActivity.selectedImages, keyed by the string form of a database id. Rows of type 'add'
 * in a PieceSource table hold those ids; onStart turns them into thumbnails and releaseImages
 * recycles the bitmaps and empties both stores. Every exit path stops and releases the camera
 * before it starts the next activity and finishes.
 */
package com.belvonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonex.database.PieceSource;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.util.SoundPlayer;

import java.util.List;

/**
 * The class is built on android.hardware.Camera and ProgressDialog, both deprecated, so the
 * warning is turned off for the whole class.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements View.OnClickListener  {
	FrameLayout rootLayout;
	CameraPreview cameraPreview;
	private View rootView;
	FocusView focusIndicator;
	/**
	 * Because the field is static it belongs to the class, not to one screen instance, so it
	 * outlives this activity.
	 */
	public static Bitmap previewBitmap;
	private Paint paint;
	// 显示屏幕的高度
	int screenHeight;
	// 显示屏幕的宽度
	int screenWidth;
	SurfaceHolder surfaceHolder = null;
	Camera camera = null;
	/**
	 * When this is true, the capture paths skip both cancelAutoFocus calls. Every capture sets it
	 * back to false.
	 */
	boolean skipAutoFocus = false;
	/**
	 * Each camera switch replaces this matrix with a new one: 180 degrees for the front camera, 90
	 * for the back. The exit paths set it to null.
	 */
	Matrix previewMatrix = new Matrix();
	/**
	 * Capture runs only while this is true. The shutter paths set it to false, and
	 * resetAfterCapture or resetCamera set it back.
	 */
	boolean cameraReady = true;
	DisplayMetrics displayMetrics;
	Camera.Parameters cameraParameters;
	FinishReceiver exitReceiver;
	BitmapFactory.Options bitmapOptions;
	AudioManager audioManager;
	ProgressDialog progressDialog;
	Camera.AutoFocusCallback autoFocusCallback;
	SoundPlayer soundPlayer;
	private boolean frontCamera = false;
	Button takePictureButton;
	private Button backButton;
	private Button nextButton;
	private Button photographButton;
	private Button switchButton;
	Button lightButton;
	LinearLayout imageLayout;
	RelativeLayout bottomLayout;
	RelativeLayout flashBackground;
	private LinearLayout toolsLayout;
	private HorizontalScrollView toolScrollView;
	TextView countText;
	Animation translateAnimation;
	Animation.AnimationListener flashColorListener = new FlashColorAnimationListener(
			this);
	HorizontalScrollView footScrollView;
	AlphaAnimation alphaAnimation;
	
	/**
	 * onClick reads these capability lists to decide whether a tool strip can open. A null or
	 * empty list shows a toast instead, except flashModes, which the flash button reads without a
	 * null check.
	 */
	List<String> flashModes;
	List<Camera.Size> previewSizes;
	List<Camera.Size> pictureSizes;
	List<String> focusModes;
	List<String> whiteBalanceModes;
	List<String> sceneModes;
	List<String> effectModes;
	String[] isoValues;
	private RelativeLayout whiteBalanceLayout;
	private RelativeLayout sceneModesLayout;
	private RelativeLayout effectsLayout;
	private RelativeLayout exposureLayout;
	private RelativeLayout isoLayout;
	private RelativeLayout bottomBar;

	/**
	 * The exposure tool opens only when both bounds are non-zero. A range such as 0 to 4 therefore
	 * shows the no_exposure toast.
	 */
	int minExposure;
	int maxExposure;
	/**
	 * Taken from the launching intent's "from" extra. The value "camera" hides the count, picks
	 * the takepicture button skin, keeps bottomLayout hidden and is passed on to ImageFolderList.
	 */
	String fromSource = null;

	// 表示闪光灯状态
	boolean flashOn = false;
	/**
	 * fadeFocusIndicator resets this to 0.
	 */
	int fadeState = 0;
	/**
	 * Flipped on each bottom-bar tap, unless the screen came from "camera".
	 */
	boolean bottomBarVisible = false;
	/**
	 * Each time a tool strip is opened, all five flags are cleared first and then only that tool's
	 * flag is set. So after any open, at most one flag is true.
	 */
	private boolean whiteBalanceOpen = false;
	private boolean sceneModesOpen = false;
	private boolean effectsOpen = false;
	private boolean exposureOpen = false;
	private boolean isoOpen = false;
	/**
	 * Scratch value that holds the current item while a strip is built. It is also the tag stored
	 * on that item view.
	 */
	private String currentToolValue = "";
	/**
	 * Rebuilt each time the exposure strip opens, holding every integer from minExposure to
	 * maxExposure.
	 */
	private int[] exposureValues;

	
	/**
	 * Built during field initialisation with this activity as context. onStart and releaseImages
	 * each open it and close it again.
	 */
	PieceSource dbHelper = new PieceSource(this);
	ContentValues contentValues = new ContentValues();
	
	/**
	 * Half the screen size in pixels. The halving is integer division before the value is widened,
	 * so a height of 1281 gives 640.0.
	 */
	float centerY;
	float centerX;
	/**
	 * Ratio of the screen width to 480 pixels, set in onCreate. For example, a 720-pixel-wide
	 * screen gives 1.5.
	 */
	float screenScale = 1;

	Animation.AnimationListener focusFadeListener = new FocusAnimationListener(
			this);

	Handler scrollHandler = new CameraScrollHandler(this);
	private Animation.AnimationListener flashAnimationListener = new FlashAnimationListener(
			this);

	/**
	 * Sets up a 300 ms fade of the focus indicator from full opacity to 0.2, and focusFadeListener
	 * receives the animation's events.
	 */
	final void fadeFocusIndicator() {
		alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setAnimationListener(focusFadeListener);
		focusIndicator.setAnimation(alphaAnimation);

		fadeState = 0;

	}

	/**
	 * Only the shutter button calls this, after the dialog is shown. The camera-key path shows the
	 * same dialog without installing the key listener.
	 */
	private void showSavingDialog() {

		// Makes the dialog cancelable. The listener installed below then handles back presses
		// while saving.
		progressDialog.setCancelable(true);

		progressDialog.setOnKeyListener(new CameraDialogKeyListener(this));

	}
	/**
	 * Walks the ids of the rows of type 'add' and recycles each matching bitmap that is not
	 * already recycled. It then closes the cursor, deletes the rows, closes the database and
	 * clears the map. Any exception is printed and the steps after it do not run.
	 */
	final void releaseImages() {

		try {
			// Must come before query and count, and is paired with the close call below.
			dbHelper.open();
			String[] colums = { "id" };
            Cursor cursor=dbHelper.query("type='add'",colums);
			if (cursor != null) {

				if (cursor.getCount() > 0) {

					while (cursor.moveToNext() ) {

						if (ImageListActivity.selectedImages != null) {

							// A map entry missing for a stored id makes get return null, and
							// isRecycled then throws; the catch below ends the whole cleanup at
							// that point.
							if (!ImageListActivity.selectedImages.get(String
									.valueOf(cursor.getInt(cursor
											.getColumnIndex("id")))).isRecycled()) {

								ImageListActivity.selectedImages
										.get(
												String.valueOf(cursor.getInt(cursor
														.getColumnIndex("id"))))
										.recycle();
							}
						}

					}

				}

			}
			if (cursor != null && !cursor.isClosed()) {

				cursor.close();

			}
			// The rows are deleted only when count reports at least one. Both calls pass a null
			// selection, while the query above is limited to type='add'.
			if (dbHelper.count(null) > 0) {
				dbHelper.delete(null);
			}
			dbHelper.close();
			// This runs after the database is closed. A null map throws here, and the catch below
			// handles it.
			ImageListActivity.selectedImages.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Drops the preview view, as the other exit paths do.
	static void clearCameraState(CameraActivity activity) {
		activity.cameraPreview = null;
	}

	// The shot is saved; the camera may take the next one.
	static void resetAfterCapture(CameraActivity activity) {
		activity.cameraReady = true;
	}

	// A touch before the camera is ready restarts its preview.
	static void resetCamera(CameraActivity activity) {
		if (activity.camera != null) {
			activity.camera.startPreview();
		}
		activity.cameraReady = true;
	}

	/**
	 * From Gingerbread on, this returns the real camera count. On older systems it shows
	 * version_error and returns 1, so the switch button then also shows camera_count_error.
	 */
	private int getCameraCount() {

		int cameraCount=1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			cameraCount=Camera.getNumberOfCameras();

		}
		else{
			
			
			Toast.makeText(this, R.string.version_error, Toast.LENGTH_SHORT).show();
		}
		return cameraCount;
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btnSwitch:
			// When the back camera is active, this opens the first camera facing the front;
			// otherwise it opens the first facing the back. frontCamera changes only when the
			// whole open sequence succeeds.
			if (getCameraCount() > 1) {
				// Switch camera
				Camera.CameraInfo camInfo = new Camera.CameraInfo();
				int numCameras = Camera.getNumberOfCameras();

				for (int i = 0; i < numCameras; i++) {
					Camera.getCameraInfo(i, camInfo);

					if (!frontCamera) {
						if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							try {
								// release the old camera instance
								// switch camera, from the front and the
								// back and vice versa

								if (camera != null) {

									camera.release();
									camera = null;

								}
								// The old instance is released just before this, so the hardware
								// is free when Camera.open(i) runs. Camera.open throws when the
								// camera is still held.
								camera = Camera.open(i);
								// 获取相机参数
								cameraParameters = camera.getParameters();

								camera.setParameters(cameraParameters);
								// The preview turns 90 degrees to suit a portrait screen. The
								// parameters written back just before are the unchanged ones just
								// read.
								camera.setDisplayOrientation(90);
								camera.setPreviewDisplay(surfaceHolder);
								camera.startPreview();

								frontCamera = true;
								previewMatrix = new Matrix();
								previewMatrix.postRotate(180);// 前置摄像头旋转180

							} catch (Exception exc) {
								exc.printStackTrace();
							}

							// This break comes after the try/catch, so the loop ends at the first
							// front camera even when opening it fails.
							break;

						}

					} else {

						if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							try {
								if (camera != null) {
									// release the old camera instance
									// switch camera, from the front and the
									// back and vice versa
									camera.release();
									camera = null;
								}
								camera = Camera.open(i);
								cameraParameters = camera.getParameters();
								camera.setParameters(cameraParameters);
								camera.setDisplayOrientation(90);
								camera.setPreviewDisplay(surfaceHolder);
								camera.startPreview();
								frontCamera = false;
								previewMatrix = new Matrix();
								previewMatrix.postRotate(90);
								// Here the break is inside the try, so when opening one back
								// camera fails the loop goes on to the next back-facing camera.
								break;
							} catch (Exception exc) {
								exc.printStackTrace();
							}

						}

					}

				}
			} else {
				Toast.makeText(this, R.string.camera_count_error,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btnTakePicture:

			// A tap while the camera is null or still busy with the last shot is ignored.
			if (camera != null && cameraReady) {

				// At most 9 images can be chosen. With 9 or more in the map, a toast is shown and
				// no picture is taken.
				if (ImageListActivity.selectedImages != null
						&& ImageListActivity.selectedImages.size() >= 9) {

					Toast.makeText(this, getString(R.string.photo_max),
							Toast.LENGTH_SHORT).show();
				} else {

					// Disabling the shutter and clearing cameraReady blocks repeated taps until
					// the saving work calls resetAfterCapture.
					takePictureButton.setClickable(false);
					takePictureButton.setEnabled(false);
					cameraReady = false;
					// 初始化进度条对话框
					if (progressDialog == null) {

						progressDialog = ProgressDialog.show(
								CameraActivity.this, null, "保存...");

					} else {
						progressDialog.show();
					}

					showSavingDialog();
					// On builds whose Build.DISPLAY string contains "miui", autofocus is cancelled
					// before takePicture; on other builds it is cancelled after. Neither call runs
					// when skipAutoFocus is true.
					if (Build.DISPLAY.toLowerCase().contains("miui")
							&& !skipAutoFocus) {
						camera.cancelAutoFocus();
					}

					camera.takePicture(null, null, pictureCallback);

					if (!Build.DISPLAY.toLowerCase().contains("miui")
							&& !skipAutoFocus) {

						camera.cancelAutoFocus();
					}
					// 重置
					skipAutoFocus = false;
				}

			}

			break;
		// Releases the camera, then opens the folder list and drops the view and matrix references
		// before finish.
		case R.id.btnPhotograph:

			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}

			Intent imageList = new Intent(this, ImageFolderList.class);
			// The "from" extra is passed on only when its value is "camera"; any other source
			// starts the list without it.
			if (fromSource != null) {

				if (fromSource.equals("camera")) {

					imageList.putExtra("from", "camera");

				}
			}

			startActivity(imageList);
			bitmapOptions = null;
			cameraPreview = null;
			focusIndicator = null;
			previewMatrix = null;
			finish();
			break;

		case R.id.btnNext:
			// 判断跳转到多图合并的页面

			if (ImageListActivity.selectedImages != null) {

				// With at least one chosen image, this releases the camera and goes to
				// GeneRateActivity. An empty map shows photo_null, and a null map ends the case
				// with no message.
				if (ImageListActivity.selectedImages.size() > 0) {

					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}

					// The merge screen is started before System.exit(0), which ends the process.
					startActivity(new Intent(this, GeneRateActivity.class));
					System.exit(0);
					imageLayout.removeAllViews();
					imageLayout.setVisibility(View.GONE);

					break;

				} else {

					if (ImageListActivity.selectedImages != null) {

						if (ImageListActivity.selectedImages.size() == 0) {

							Toast.makeText(this,
									getString(R.string.photo_null),
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
			}

			break;

		case R.id.btnLight:

			// Without an open camera (in use by another app, or no back camera) the tap does
			// nothing. The flash button assumes flashModes is non-null; otherwise this throws.
			if (camera == null) {
				break;
			}
			cameraParameters = camera.getParameters();

			// When the flash is on, it is set to off. Otherwise "on" is used if the mode list has
			// it, and "torch" if not. With neither mode, the icon and flashOn still flip but the
			// flash mode is left as it was.
			if (flashOn) {

				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				lightButton.setBackgroundResource(R.drawable.flash_purple);

				// Both branches attach the same 500 ms move of the button by 60 density-scaled
				// pixels to the left, and flashAnimationListener receives its events.
				translateAnimation = new TranslateAnimation(0,
						ScreenMetrics.density * -60, 0, 0);
				translateAnimation.setDuration(500);
				translateAnimation.setAnimationListener(flashAnimationListener);
				lightButton.setAnimation(translateAnimation);

				flashOn = false;

			} else {

				// The check looks for the text inside the list's string form, so any mode name
				// that contains the text also matches.
				if (flashModes.toString().contains(
						Camera.Parameters.FLASH_MODE_ON)) {

					cameraParameters
							.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

				} else if (flashModes.toString().contains(
						Camera.Parameters.FLASH_MODE_TORCH)) {

					cameraParameters
							.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

				}

				lightButton.setBackgroundResource(R.drawable.flash_purple_green);
				translateAnimation = new TranslateAnimation(0,
						ScreenMetrics.density * -60, 0, 0);
				translateAnimation.setDuration(500);
				translateAnimation.setAnimationListener(flashAnimationListener);

				lightButton.setAnimation(translateAnimation);
				flashOn = true;

			}

			// The changed parameters take effect on the camera only once this line writes them
			// back.
			camera.setParameters(cameraParameters);
			break;
		// Cancel clears the chosen images first and then releases the camera, before returning to
		// the mode selection screen with a slide-out transition.
		case R.id.btnCancel:
			releaseImages();
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			startActivity(new Intent(this, SelectModeActivity.class));
			bitmapOptions = null;
			cameraPreview = null;
			focusIndicator = null;
			previewMatrix = null;
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

			break;

		// Back releases the camera and returns to the mode selection screen like Cancel, but
		// clears the images only after finish.
		case R.id.btnBack:
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			startActivity(new Intent(this, SelectModeActivity.class));
			bitmapOptions = null;
			cameraPreview = null;
			focusIndicator = null;
			previewMatrix = null;
			// finish does not stop this method, so clearing the thumbnails and releaseImages below
			// still run.
			finish();
			imageLayout.removeAllViews();
			imageLayout.setVisibility(View.GONE);
			releaseImages();

			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

			break;
		// All five tool handlers follow the same steps: clear every header's background, remove
		// the items now shown in the strip, and then either build this tool's items or just clear
		// its flag.
		case R.id.whiteBalanceLayout:

			// A colour of 0 is fully transparent, so no header stays highlighted.
			whiteBalanceLayout.setBackgroundColor(0);
			sceneModesLayout.setBackgroundColor(0);
			effectsLayout.setBackgroundColor(0);
			exposureLayout.setBackgroundColor(0);
			isoLayout.setBackgroundColor(0);

			LinearLayout.LayoutParams layoutParams;

			if (whiteBalanceModes != null && whiteBalanceModes.size() > 0) {

				// Ten children are fixed: five tool headers and five dividers. The first child
				// that is not one of them is taken as the start of the shown items.
				int tempCount = toolsLayout.getChildCount();
				for (int i = 0; i < tempCount; i++) {

					int id = toolsLayout.getChildAt(i).getId();
					if (id != R.id.whiteBalanceLayout
							&& id != R.id.sceneModesLayout
							&& id != R.id.effectsLayout
							&& id != R.id.exosureLayout && id != R.id.isoLayout
							&& id != R.id.dividerImage1
							&& id != R.id.dividerImage2
							&& id != R.id.dividerImage3
							&& id != R.id.dividerImage4
							&& id != R.id.dividerImage5) {

						// Removes all the extra children at once, on the basis that they sit next
						// to each other. For example, 16 children with items starting at index 2
						// removes 6 views, from index 2 to index 7.
						toolsLayout.removeViews(i, tempCount - 10);
						break;
					}

				}

				toolsLayout.invalidate();

				// The open flag toggles on each tap: the first tap rebuilds the list, and the
				// second tap only clears the flag, so the items removed above stay removed.
				// Opening a tool clears the other tools' flags.
				if (!whiteBalanceOpen) {

					whiteBalanceLayout
							.setBackgroundResource(R.drawable.camera_tool_selector2);

					int whiteBalanceCount = whiteBalanceModes.size();

					for (int i = 0; i < whiteBalanceCount; i++) {

						currentToolValue = whiteBalanceModes.get(i);

						// LayoutParams sizes are in pixels, so each item is 98 by 89 pixels
						// whatever the screen density.
						layoutParams = new LinearLayout.LayoutParams(98, 89);
						View itemView = getLayoutInflater().inflate(
								R.layout.camera_tool_item, null);
						itemView.setClickable(true);

						itemView.setBackgroundResource(R.drawable.camera_tool_selector2);

						itemView.setLayoutParams(layoutParams);
						// The tag holds the raw mode string, and WhiteBalanceClickListener
						// receives the view it was attached to.
						itemView.setTag(currentToolValue);

						itemView.setOnClickListener(new WhiteBalanceClickListener(
								this));

						TextView titleView = (TextView) itemView
								.findViewById(R.id.cameraToolsText);
						TextView numView = (TextView) itemView
								.findViewById(R.id.toolImage);

						numView.setText(String.valueOf(i + 1));

						// Known white balance constants get translated titles, and any other mode
						// shows its raw name.
						if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_AUTO)) {
							titleView.setText(R.string.auto);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT)) {

							titleView.setText(R.string.cloudy_daylight);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_DAYLIGHT)) {

							titleView.setText(R.string.daylight);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_FLUORESCENT)) {

							titleView.setText(R.string.fluorescent);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_INCANDESCENT)) {
							titleView.setText(R.string.incandescent);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_SHADE)) {

							titleView.setText(R.string.shade);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_TWILIGHT)) {
							titleView.setText(R.string.twilight);
						} else if (currentToolValue
								.equals(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT)) {
							titleView.setText(R.string.warm_fluorescent);
						} else {
							titleView.setText(whiteBalanceModes
									.get(i));
						}

						// Inserts item i two positions after the header, so the items keep their
						// order and follow the child right after the header.
						toolsLayout
								.addView(itemView, toolsLayout
										.indexOfChild(whiteBalanceLayout) + i
										+ 2);
						toolScrollView.invalidate();

					}

					// The chained assignment clears all five flags, and the next line marks this
					// tool as open.
					whiteBalanceOpen = sceneModesOpen = effectsOpen = exposureOpen = isoOpen = false;
					whiteBalanceOpen = true;

				} else {

					whiteBalanceOpen = false;

				}

			} else {

				Toast.makeText(this, R.string.no_white_balance,
						Toast.LENGTH_SHORT).show();

			}

			break;
		case R.id.sceneModesLayout:

			whiteBalanceLayout.setBackgroundColor(0);
			sceneModesLayout.setBackgroundColor(0);
			effectsLayout.setBackgroundColor(0);
			exposureLayout.setBackgroundColor(0);
			isoLayout.setBackgroundColor(0);

			// Scene modes use the same remove-then-rebuild steps, with SceneModeClickListener on
			// each item.
			if (sceneModes != null && sceneModes.size() > 0) {

				int tempCount = toolsLayout.getChildCount();
				for (int i = 0; i < tempCount; i++) {

					int id = toolsLayout.getChildAt(i).getId();
					if (id != R.id.whiteBalanceLayout
							&& id != R.id.sceneModesLayout
							&& id != R.id.effectsLayout
							&& id != R.id.exosureLayout && id != R.id.isoLayout
							&& id != R.id.dividerImage1
							&& id != R.id.dividerImage2
							&& id != R.id.dividerImage3
							&& id != R.id.dividerImage4
							&& id != R.id.dividerImage5) {

						toolsLayout.removeViews(i, tempCount - 10);
						break;
					}

				}

				toolsLayout.invalidate();

				if (!sceneModesOpen) {

					sceneModesLayout
							.setBackgroundResource(R.drawable.camera_tool_selector2);

					int sceneModesCount = sceneModes.size();

					for (int i = 0; i < sceneModesCount; i++) {

						currentToolValue = sceneModes.get(i);

						layoutParams = new LinearLayout.LayoutParams(98, 89);
						View itemView = getLayoutInflater().inflate(
								R.layout.camera_tool_item, null);
						itemView.setClickable(true);

						itemView.setBackgroundResource(R.drawable.camera_tool_selector2);

						itemView.setLayoutParams(layoutParams);
						itemView.setTag(currentToolValue);

						itemView.setOnClickListener(new SceneModeClickListener(
								this));

						TextView titleView = (TextView) itemView
								.findViewById(R.id.cameraToolsText);
						TextView numView = (TextView) itemView
								.findViewById(R.id.toolImage);

						numView.setText(String.valueOf(i + 1));

						if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_ACTION)) {
							titleView.setText(R.string.scene_action);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_SPORTS)) {

							titleView.setText(R.string.scene_sport);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_AUTO)) {

							titleView.setText(R.string.auto);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_BARCODE)) {
							titleView.setText(R.string.scene_barcode);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_BEACH)) {

							titleView.setText(R.string.scene_beach);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_CANDLELIGHT)) {

							titleView.setText(R.string.scene_candlelight);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_FIREWORKS)) {

							titleView.setText(R.string.scene_fireworks);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_LANDSCAPE)) {

							titleView.setText(R.string.scene_landscape);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_NIGHT)) {

							titleView.setText(R.string.scene_night);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)) {
							titleView.setText(R.string.scene_night_portrait);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_PARTY)) {

							titleView.setText(R.string.scene_patry);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_PORTRAIT)) {
							titleView.setText(R.string.scene_portrait);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_SNOW)) {
							titleView.setText(R.string.scene_snow);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
							titleView.setText(R.string.scene_steady);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_SUNSET)) {
							titleView.setText(R.string.scene_sunset);
						} else if (currentToolValue
								.equals(Camera.Parameters.SCENE_MODE_THEATRE)) {
							titleView.setText(R.string.scene_theater);
						} else {
							// A scene mode with no translated title shows its raw parameter value.
							titleView.setText(sceneModes.get(i));
						}

						toolsLayout.addView(itemView, toolsLayout
								.indexOfChild(sceneModesLayout) + i + 2);
						toolScrollView.invalidate();

					}

					whiteBalanceOpen = sceneModesOpen = effectsOpen = exposureOpen = isoOpen = false;
					sceneModesOpen = true;

				} else {

					sceneModesOpen = false;

				}
			} else {

				Toast.makeText(this, R.string.no_scene_modes,
						Toast.LENGTH_SHORT).show();

			}
			break;
		case R.id.effectsLayout:

			whiteBalanceLayout.setBackgroundColor(0);
			sceneModesLayout.setBackgroundColor(0);
			effectsLayout.setBackgroundColor(0);
			exposureLayout.setBackgroundColor(0);
			isoLayout.setBackgroundColor(0);
			// Colour effects follow the same steps, with ColorEffectClickListener on each item and
			// a translated title for each known effect constant.
			if (effectModes != null && effectModes.size() > 0) {

				int tempCount = toolsLayout.getChildCount();
				for (int i = 0; i < tempCount; i++) {

					int id = toolsLayout.getChildAt(i).getId();
					if (id != R.id.whiteBalanceLayout
							&& id != R.id.sceneModesLayout
							&& id != R.id.effectsLayout
							&& id != R.id.exosureLayout && id != R.id.isoLayout
							&& id != R.id.dividerImage1
							&& id != R.id.dividerImage2
							&& id != R.id.dividerImage3
							&& id != R.id.dividerImage4
							&& id != R.id.dividerImage5) {

						toolsLayout.removeViews(i, tempCount - 10);
						break;
					}

				}

				toolsLayout.invalidate();

				if (!effectsOpen) {

					effectsLayout
							.setBackgroundResource(R.drawable.camera_tool_selector2);

					int sceneModesCount = effectModes.size();

					for (int i = 0; i < sceneModesCount; i++) {

						currentToolValue = effectModes.get(i);

						layoutParams = new LinearLayout.LayoutParams(98, 89);
						View itemView = getLayoutInflater().inflate(
								R.layout.camera_tool_item, null);
						itemView.setClickable(true);

						itemView.setBackgroundResource(R.drawable.camera_tool_selector2);

						itemView.setLayoutParams(layoutParams);
						itemView.setTag(currentToolValue);

						itemView.setOnClickListener(new ColorEffectClickListener(
								this));

						TextView titleView = (TextView) itemView
								.findViewById(R.id.cameraToolsText);
						TextView numView = (TextView) itemView
								.findViewById(R.id.toolImage);

						numView.setText(String.valueOf(i + 1));

						if (currentToolValue
								.equals(Camera.Parameters.EFFECT_AQUA)) {
							titleView.setText(R.string.effect_aqua);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_BLACKBOARD)) {

							titleView.setText(R.string.effect_blackboard);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_MONO)) {

							titleView.setText(R.string.effect_mono);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_NEGATIVE)) {
							titleView.setText(R.string.effect_negative);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_NONE)) {

							titleView.setText(R.string.effect_none);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_POSTERIZE)) {

							titleView.setText(R.string.effect_posterize);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_SEPIA)) {

							titleView.setText(R.string.effect_sepia);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_SOLARIZE)) {

							titleView.setText(R.string.effect_solarize);
						} else if (currentToolValue
								.equals(Camera.Parameters.EFFECT_WHITEBOARD)) {
							titleView.setText(R.string.effect_whiteboard);
						} else {
							titleView.setText(effectModes.get(i));
						}

						toolsLayout.addView(itemView, toolsLayout
								.indexOfChild(effectsLayout) + i + 2);
						toolScrollView.invalidate();

					}

					whiteBalanceOpen = sceneModesOpen = effectsOpen = exposureOpen = isoOpen = false;
					effectsOpen = true;

				} else {

					effectsOpen = false;

				}
			} else {

				Toast.makeText(this, R.string.no_effects, Toast.LENGTH_SHORT)
						.show();

			}
			break;
		case R.id.exosureLayout:

			whiteBalanceLayout.setBackgroundColor(0);
			sceneModesLayout.setBackgroundColor(0);
			effectsLayout.setBackgroundColor(0);
			exposureLayout.setBackgroundColor(0);
			isoLayout.setBackgroundColor(0);
			// The exposure strip is built from a numeric range, not from a list.
			if (maxExposure != 0 && minExposure != 0) {

				int tempCount = toolsLayout.getChildCount();
				for (int i = 0; i < tempCount; i++) {

					int id = toolsLayout.getChildAt(i).getId();
					if (id != R.id.whiteBalanceLayout
							&& id != R.id.sceneModesLayout
							&& id != R.id.effectsLayout
							&& id != R.id.exosureLayout && id != R.id.isoLayout
							&& id != R.id.dividerImage1
							&& id != R.id.dividerImage2
							&& id != R.id.dividerImage3
							&& id != R.id.dividerImage4
							&& id != R.id.dividerImage5) {

						toolsLayout.removeViews(i, tempCount - 10);
						break;
					}

				}

				toolsLayout.invalidate();

				if (!exposureOpen) {

					exposureLayout
							.setBackgroundResource(R.drawable.camera_tool_selector2);

					// One item per integer step. For example, min -2 and max 2 give five items
					// tagged "-2" to "2" and numbered 1 to 5.
					exposureValues = new int[maxExposure - minExposure + 1];

					int exposureCount = maxExposure - minExposure + 1;

					for (int i = 0; i < exposureCount; i++) {
						exposureValues[i] = minExposure + i;

						layoutParams = new LinearLayout.LayoutParams(98, 89);
						View itemView = getLayoutInflater().inflate(
								R.layout.camera_tool_item, null);
						itemView.setClickable(true);

						itemView.setBackgroundResource(R.drawable.camera_tool_selector2);

						itemView.setLayoutParams(layoutParams);
						// The tag holds the exposure index as a string, for ExposureClickListener
						// to read.
						itemView.setTag(String.valueOf(exposureValues[i]));

						itemView.setOnClickListener(new ExposureClickListener(this));
						TextView titleView = (TextView) itemView
								.findViewById(R.id.cameraToolsText);
						TextView numView = (TextView) itemView
								.findViewById(R.id.toolImage);

						numView.setText(String.valueOf(i + 1));
						titleView.setText(String.valueOf(exposureValues[i]));

						toolsLayout
								.addView(itemView, toolsLayout
										.indexOfChild(exposureLayout) + i + 2);
						toolScrollView.invalidate();

					}

					whiteBalanceOpen = sceneModesOpen = effectsOpen = exposureOpen = isoOpen = false;
					exposureOpen = true;

				} else {

					exposureOpen = false;

				}
			} else {

				Toast.makeText(this, R.string.no_exposure, Toast.LENGTH_SHORT)
						.show();

			}
			break;
		case R.id.isoLayout:

			whiteBalanceLayout.setBackgroundColor(0);
			sceneModesLayout.setBackgroundColor(0);
			effectsLayout.setBackgroundColor(0);
			exposureLayout.setBackgroundColor(0);
			isoLayout.setBackgroundColor(0);
			// ISO values come from a string array, and each item shows the raw value as its title.
			if (isoValues != null && isoValues.length > 0) {

				int tempCount = toolsLayout.getChildCount();
				for (int i = 0; i < tempCount; i++) {

					int id = toolsLayout.getChildAt(i).getId();
					if (id != R.id.whiteBalanceLayout
							&& id != R.id.sceneModesLayout
							&& id != R.id.effectsLayout
							&& id != R.id.exosureLayout && id != R.id.isoLayout
							&& id != R.id.dividerImage1
							&& id != R.id.dividerImage2
							&& id != R.id.dividerImage3
							&& id != R.id.dividerImage4
							&& id != R.id.dividerImage5) {

						toolsLayout.removeViews(i, tempCount - 10);
						break;
					}

				}

				toolsLayout.invalidate();

				if (!isoOpen) {

					isoLayout
							.setBackgroundResource(R.drawable.camera_tool_selector2);

					int isoCount = isoValues.length;

					for (int i = 0; i < isoCount; i++) {

						currentToolValue = isoValues[i];

						layoutParams = new LinearLayout.LayoutParams(98, 89);
						View itemView = getLayoutInflater().inflate(
								R.layout.camera_tool_item, null);
						itemView.setClickable(true);

						itemView.setBackgroundResource(R.drawable.camera_tool_selector2);

						itemView.setLayoutParams(layoutParams);
						itemView.setTag(currentToolValue);

						itemView.setOnClickListener(new IsoClickListener(this));

						TextView titleView = (TextView) itemView
								.findViewById(R.id.cameraToolsText);
						TextView numView = (TextView) itemView
								.findViewById(R.id.toolImage);

						numView.setText(String.valueOf(i + 1));
						titleView.setText(currentToolValue);

						toolsLayout.addView(itemView, toolsLayout
								.indexOfChild(isoLayout) + i + 2);
						toolScrollView.invalidate();

					}

					whiteBalanceOpen = sceneModesOpen = effectsOpen = exposureOpen = isoOpen = false;
					isoOpen = true;

				} else {

					isoOpen = false;

				}
			} else {

				Toast.makeText(this, R.string.no_iso, Toast.LENGTH_SHORT)
						.show();

			}
			break;
		case R.id.camera_bottombar:

			// When the screen came from "camera", a tap always hides bottomLayout and never
			// toggles it.
			if (fromSource != null) {

				if (fromSource.equals("camera")) {
					bottomLayout.setVisibility(View.GONE);
					break;

				}

			}

			// For any other source, each tap switches bottomLayout between shown and hidden.
			if (!bottomBarVisible) {

				bottomLayout.setVisibility(View.VISIBLE);
				bottomBarVisible = true;
			} else {

				bottomLayout.setVisibility(View.GONE);
				bottomBarVisible = false;

			}

			break;
		}

	}

	/**
	 * Every takePicture call, from the button and from the camera key, passes this callback.
	 */
	public Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);


	/**
	 * Builds the screen's views and fields. Only the "from" extra is read from the intent, and it
	 * is read only when the intent has extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null) {

			fromSource = getIntent().getExtras().getString("from");

		}
		// A window feature must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		audioManager = ((AudioManager) (getApplicationContext()
				.getSystemService(AUDIO_SERVICE)));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Children of a FrameLayout draw in the order they are added, so the preview goes in first
		// and the control layout is drawn over it.
		rootLayout = new FrameLayout(this);
		cameraPreview = new CameraPreview(this, this);
		cameraPreview.setTag("cameraView");

		// The shared settings store is created here when it has not been created yet.
		if (SplashActivity.settings == null) {

			SplashActivity.settings = new PreferenceStore(this);
		}
		// 判断程序背景
		if (SplashActivity.settings.getInt("skin") == 0) {

			// A skin value of 0 picks the default layout, and any other value picks the wood
			// layout.
			rootView = getLayoutInflater().inflate(R.layout.camera_view, null);

		} else {
			rootView = getLayoutInflater()
					.inflate(R.layout.wood_camera_view, null);
		}

		rootView.setTag("rootView");

		focusIndicator = new FocusView(this, this);

		rootLayout.addView(cameraPreview);
		rootLayout.addView(rootView);

		setContentView(rootLayout);

		footScrollView = (HorizontalScrollView) this
				.findViewById(R.id.footScrollView);
		paint = new Paint();
		paint.setColor(Color.WHITE);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// Division by 480.0f keeps the fraction, unlike the integer halving below.
		screenScale = screenWidth / 480.0f;

		centerY = (displayMetrics.heightPixels) / 2;
		centerX = (displayMetrics.widthPixels) / 2;

		// 保存在整个程序中运行的Activity对象
		com.belvonex.uncaughtexception.CrashHandler.activities.add(this);
		// 退出程序的广播接收器对象
		exitReceiver = new FinishReceiver(this);

		// Shows how many images are already chosen, and only when the map exists.
		countText = (TextView) this.findViewById(R.id.countText);
		if (ImageListActivity.selectedImages != null) {

			countText
					.setText(String.valueOf(ImageListActivity.selectedImages
							.size()));

		}

		nextButton = (Button) findViewById(R.id.btnNext);
		photographButton = (Button) findViewById(R.id.btnPhotograph);
		switchButton = (Button) findViewById(R.id.btnSwitch);
		lightButton = (Button) findViewById(R.id.btnLight);
		imageLayout = (LinearLayout) this.findViewById(R.id.imageLayout);
		bottomLayout = (RelativeLayout) this.findViewById(R.id.bottomLayout);

		takePictureButton = (Button) findViewById(R.id.btnTakePicture);
		backButton = (Button) findViewById(R.id.btnBack);

		whiteBalanceLayout = (RelativeLayout) findViewById(R.id.whiteBalanceLayout);
		sceneModesLayout = (RelativeLayout) findViewById(R.id.sceneModesLayout);
		effectsLayout = (RelativeLayout) findViewById(R.id.effectsLayout);
		exposureLayout = (RelativeLayout) findViewById(R.id.exosureLayout);
		isoLayout = (RelativeLayout) findViewById(R.id.isoLayout);
		toolsLayout = (LinearLayout) this.findViewById(R.id.toolsLayout);
		toolScrollView = (HorizontalScrollView) this
				.findViewById(R.id.toolScrollView);

		bottomBar = (RelativeLayout) this.findViewById(R.id.camera_bottombar);
		bottomBar.setOnClickListener(this);

		takePictureButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		photographButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		whiteBalanceLayout.setOnClickListener(this);
		sceneModesLayout.setOnClickListener(this);
		effectsLayout.setOnClickListener(this);
		exposureLayout.setOnClickListener(this);
		isoLayout.setOnClickListener(this);

		flashBackground = (RelativeLayout) this.findViewById(R.id.flash_bg);

		// 查看是否存在闪光灯
		PackageManager pm = getPackageManager();
		// The flash background is set visible only when the system reports FEATURE_CAMERA_FLASH.
		FeatureInfo[] features = pm.getSystemAvailableFeatures();

		for (FeatureInfo f : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
				// 闪光灯存在 显示灯光的图标
				flashBackground.setVisibility(View.VISIBLE);
			}

		}

		// 来自相机拍照的按钮
		if (fromSource != null && fromSource.equals("camera")) {

			// When the screen came from "camera", the count is hidden and the plain takepicture
			// skin is used; otherwise the pintu skin is used. Both choices follow the skin
			// setting.
			countText.setVisibility(View.GONE);

			if (SplashActivity.settings.getInt("skin") == 0) {

				takePictureButton
						.setBackgroundResource(R.drawable.takepicture_selector);
			} else {

				takePictureButton
						.setBackgroundResource(R.drawable.wood_takepicture_selector);
			}

		} else {
			if (SplashActivity.settings.getInt("skin") == 0) {

				takePictureButton
						.setBackgroundResource(R.drawable.pintu_selector);
			} else {

				takePictureButton
						.setBackgroundResource(R.drawable.wood_pintu_selector);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware camera key runs the same capture steps as the shutter button, with the same
		// 9-image limit and autofocus handling.
		if (keyCode == KeyEvent.KEYCODE_CAMERA) {

			if (camera != null && cameraReady) {

				if (ImageListActivity.selectedImages != null
						&& ImageListActivity.selectedImages.size() >= 9) {

					Toast.makeText(this, getString(R.string.photo_max),
							Toast.LENGTH_SHORT).show();
				} else {

					takePictureButton.setClickable(false);
					takePictureButton.setEnabled(false);
					cameraReady = false;
					// 初始化进度条对话框
					if (progressDialog == null) {

						progressDialog = ProgressDialog.show(
								CameraActivity.this, null, "保存...");

					} else {
						progressDialog.show();
					}


					if (Build.DISPLAY.toLowerCase().contains("miui")
							&& !skipAutoFocus) {
						camera.cancelAutoFocus();
					}

					camera.takePicture(null, null, pictureCallback);

					if (!Build.DISPLAY.toLowerCase().contains("miui")
							&& !skipAutoFocus) {

						camera.cancelAutoFocus();
					}
					// 重置
					skipAutoFocus = false;
				}

			}

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// 点击了返回键,则同时停止拍照
			if (camera != null) {

				// Back releases the camera, then clears the chosen images and returns to the mode
				// selection screen with a slide-out transition.
				camera.stopPreview();
				camera.release();
				camera = null;

			}
			releaseImages();
			startActivity(new Intent(this, SelectModeActivity.class));
			bitmapOptions = null;
			cameraPreview = null;
			focusIndicator = null;
			previewMatrix = null;
			finish();

			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);

		}

		// Whatever this method handled, it always returns the result of the superclass's
		// onKeyDown.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Unregisters the receiver that onResume registered, so the two calls always come in pairs.
	 * Removing every child from rootLayout is why onResume checks for and re-adds the views.
	 */
	@Override
	protected void onPause() {
		// 在生命周期暂停时销毁广播
		unregisterReceiver(exitReceiver);

		rootLayout.removeAllViews();
		super.onPause();
	}


	/**
	 * Registers exitReceiver for the action named by the exit_action string.
	 */
	@Override
	protected void onResume() {
		// 注册广播接收器
		registerReceiver(exitReceiver, new IntentFilter(
				getString(R.string.exit_action)));

		// Looks the views up by the tags set in onCreate. The preview is added before the control
		// layout, so the controls stay on top.
		if (rootLayout.findViewWithTag("cameraView") == null) // 缺少相机预览时重新添加
		{
			rootLayout.addView(cameraPreview);
		}
		if (rootLayout.findViewWithTag("rootView") == null) // 缺少界面布局时重新添加
		{
			 rootLayout.addView(rootView);

		}

		super.onResume();
	}

	/**
	 * Runs before onResume each time the screen becomes visible. It rebuilds the thumbnail strip
	 * from the database and attaches the preview's touch listener again.
	 */
	@Override
	protected void onStart() {
		// 初始化底部的预览图
		imageLayout.removeAllViews();
		// The existing thumbnails are removed just before this, so the rows are not added twice on
		// a later start.
		dbHelper.open();
		String[] selectColums = { "id" };
		Cursor cursor = dbHelper.query("type='add'",
                selectColums);

		if (cursor != null) {

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					LinearLayout.LayoutParams layoutParams;
					View mView = getLayoutInflater().inflate(
							R.layout.selected_imageview, null);
					// Thumbnails are 100 by 80 pixels on a 480-pixel-wide screen, and 130 by 110
					// pixels with a 7-pixel right margin on any other width.
					if (ScreenMetrics.screenWidth == 480) {

						layoutParams = new LinearLayout.LayoutParams(100, 80);

					} else {

						layoutParams = new LinearLayout.LayoutParams(130, 110);
						layoutParams.setMargins(0, 0, 7, 0);

					}

					mView.setLayoutParams(layoutParams);
					ImageView selectImage = (ImageView) mView
							.findViewById(R.id.selectImageView);
					ImageView deleteImage = (ImageView) mView
							.findViewById(R.id.deleteImageView);

					// The bitmap is looked up by the row id as a string, the same key
					// releaseImages uses.
					selectImage.setImageBitmap(ImageListActivity.selectedImages
							.get(String.valueOf(cursor.getInt(cursor
									.getColumnIndex("id")))));

					// The delete icon stores the row id as its view id and the whole thumbnail
					// view as its tag, so the shared touch listener can find both.
					deleteImage.setId(cursor.getInt(cursor
							.getColumnIndex("id")));
					deleteImage.setTag(mView);
					deleteImage.setOnTouchListener(deleteTouchListener);

					imageLayout.addView(mView);

				}

			}

		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();

		}

		dbHelper.close();
		// 为相机预览添加touch事件
		cameraPreview.setOnTouchListener(new CameraTouchListener(this));

		// Activity requires super.onStart to be called, and calling it at the end is allowed.
		super.onStart();
	}

	/**
	 * One shared listener instance is attached to every thumbnail's delete icon.
	 */
	View.OnTouchListener deleteTouchListener = new CameraThumbnailTouchListener(this);

}
