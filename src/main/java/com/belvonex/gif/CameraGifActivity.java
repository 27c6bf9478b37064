/*
 * Runs the GIF shooting screen. It places a camera preview inside a frame that depends on the skin
 * setting, lets the user pick a 3, 6 or 9 frame mode, and starts capture by attaching a
 * PreviewCallbackHandler to the camera. onCreate stores screen metrics in the static
 * ScreenMetrics, sizes the preview from the screen height, and empties the static frames list left
 * by an earlier instance before creating a new one. The fields camera, surfaceHolder,
 * cameraParams, rotateMatrix and selectedShotCount are package-visible, and CameraPreview,
 * TouchHandler, PreviewCallbackHandler and ExitReceiver are each built with this activity. Leaving
 * by the back button or key recycles all frames and returns to SelectModeActivity.
 */
package com.belvonex.gif;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvonex.R;
import com.belvonex.SelectModeActivity;
import com.belvonex.SplashActivity;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.util.SoundPlayer;
import com.belvonex.uncaughtexception.CrashHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄gif
 */
public class CameraGifActivity extends Activity implements View.OnClickListener {

	/**底部 短 中 长 返回 切换 按钮*/
	private Button shortButton, middleButton, longButton, backButton, switchButton;

	/**拍摄*/
	private ImageView takePictureButton;

	/**预览所在布局*/
	private RelativeLayout surfaceLayout;

	/**gif 静态背景*/
	private ImageView gifBackground;

	/**短 中 长 模式对应的拍摄数量*/
	private int shortShotCount = 3;
	/**
	 * The click handlers compare selectedMode against these three counts to find which button to
	 * reset, so the values must stay distinct.
	 */
	private int middleShotCount = 6;
	private int longShotCount = 9;

	/**当前模式，取值为短、中、长模式的拍摄数量*/
	int selectedMode = 3;

	/**当前选择拍摄的gif图片数量*/
	int selectedShotCount = 3;

	/**摄像头*/
	Camera camera;

	/**预览显示*/
	private CameraPreview previewView;

	/**拍照界面*/
	private View takeGifView;

	/**图片计数*/
	TextView photoCountText;

	long frameTime = 0;

	/**旋转*/
	Matrix rotateMatrix;

	/**hold的SurfaceHolder*/
	SurfaceHolder surfaceHolder;

	/**摄像头属性*/
	Camera.Parameters cameraParams;

	/**预览大小 至少为320*240*/
	public static int previewWidth = 0, previewHeight = 0;

	/**最后生成的gif图片序列*/
	public static List<Bitmap> frames;

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives the exit broadcast
	 * while this screen is in the foreground.
	 */
	ExitReceiver exitReceiver;

	private FrameLayout rootLayout;

	/**
	 * Decides which facing the switch button looks for next. It starts false to match the initial
	 * 90-degree rotateMatrix.
	 */
	private boolean usingFrontCamera = false;

	private SoundPlayer soundPlayer;
	
	YuvImage yuvImage = null;
	Bitmap bitmap;
	ByteArrayOutputStream jpegStream;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Writes the metrics to static fields before any layout is built. For example, a 720x1280
		// screen gives widthRatio320 = 2.25, heightRatio480 ≈ 2.667, scale = 1.5 and
		// heightRatio854 ≈ 1.499.
		DisplayMetrics dm = new DisplayMetrics();   
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenMetrics.screenWidth = dm.widthPixels;   
		ScreenMetrics.screenHeight = dm.heightPixels;
		ScreenMetrics.density = dm.density;
		ScreenMetrics.heightRatio480 = ScreenMetrics.screenHeight / 480f;
		ScreenMetrics.widthRatio320 = ((float)ScreenMetrics.screenWidth) / 320f;	//屏幕宽度的放大比率 EG:320 * ScreenMetrics.widthRatio320 = screenWidth
		ScreenMetrics.scale = ((float)ScreenMetrics.screenWidth) / 480f;
		ScreenMetrics.heightRatio854 = ((float)ScreenMetrics.screenHeight) / 854f;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// requestWindowFeature must run before setContentView further down, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		rootLayout = new FrameLayout(this);
		
		previewView = new CameraPreview(this, this);

		previewView.setOnTouchListener(new TouchHandler(this));
		
		// Creates the shared store on demand, so the skin lookups here and in onClick do not
		// dereference null.
		if (SplashActivity.settings == null) {
			SplashActivity.settings = new PreferenceStore(this);
		}
		// A skin value of 0 selects the default layout and any other value selects the wood
		// layout. Both layouts must provide every view id that is looked up below.
		if (SplashActivity.settings.getInt("skin") == 0) {
			takeGifView = getLayoutInflater().inflate(R.layout.take_gif, null);
		} else {
			takeGifView = getLayoutInflater().inflate(R.layout.wood_take_gif, null);
		}
		surfaceLayout = (RelativeLayout) takeGifView.findViewById(R.id.surfaceViewLayout);
		gifBackground = (ImageView) takeGifView.findViewById(R.id.gifBackgroundImage);
		RelativeLayout.LayoutParams previewParams;
		// Sizes are raw pixels, not scaled by density. Screens taller than 480 px get a 316x423
		// preview at left 82 and top 66. Shorter screens get 210x282 at left 55 and top 23, with
		// the background moved to top 15.
		if (ScreenMetrics.screenHeight > 800) {
			previewParams = new RelativeLayout.LayoutParams(316, 423);
			previewParams.leftMargin = 82;
			previewParams.topMargin = 66;
		} else if (ScreenMetrics.screenHeight > 480) {
			previewParams = new RelativeLayout.LayoutParams(316, 423);
			previewParams.leftMargin = 82;
			previewParams.topMargin = 66;
		} else {
			previewParams = new RelativeLayout.LayoutParams(210, 282);
			// The cast requires the background's parent to be a RelativeLayout, which holds in
			// both skins because the preview is also added to a RelativeLayout.
			RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) gifBackground.getLayoutParams();
			previewParams.leftMargin = 55;
			previewParams.topMargin = 23;
			backgroundParams.topMargin = 15;
			gifBackground.setLayoutParams(backgroundParams);
		}
		previewView.setLayoutParams(previewParams);
		surfaceLayout.addView(previewView);
		
		rootLayout.addView(takeGifView);

		setContentView(rootLayout);
		// 添加运行中的activity
		CrashHandler.activities.add(this);
		// frames is static, so bitmaps from a previous instance survive. Each one not yet recycled
		// is freed before a new list replaces it. With 6 stale frames, all 6 are recycled and the
		// list is emptied.
		if (frames != null && frames.size() > 0) {
			int size = frames.size();
			for (int i = 0; i < size; i++) {
				if (frames.get(i) != null && !frames.get(i).isRecycled()){
					frames.get(i).recycle();
				}
			}
			frames.clear();
		}
		frames = new ArrayList<Bitmap>();
		// A back camera starts at 90 degrees; the switch handler replaces this with 270 for the
		// front camera.
		rotateMatrix = new Matrix();
		rotateMatrix.postRotate(90);

		// findViewById on the activity finds these views because takeGifView was added to
		// rootLayout before setContentView.
		takePictureButton = (ImageView) findViewById(R.id.btnTakePicture);
		photoCountText = (TextView) findViewById(R.id.photoCountText);
		shortButton = (Button) findViewById(R.id.btnShort);
		middleButton = (Button) findViewById(R.id.btnMiddle);
		longButton = (Button) findViewById(R.id.btnLong);
		backButton = (Button) findViewById(R.id.btnBack);
		switchButton = (Button) findViewById(R.id.btnSwitch);

		takePictureButton.setOnClickListener(this);
		shortButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		longButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		
		exitReceiver = new ExitReceiver(this);
	}
	
	@Override
	protected void onStart() {
		Toast.makeText(CameraGifActivity.this, getString(R.string.shoot_gif_hint), Toast.LENGTH_SHORT).show();
		super.onStart();
	}

	/**
	 * 获得摄像头的个数（需要版本9以上，否则按1个处理）
	 */
	private int getCameraCount() {
		// 获取摄像头个数
		int numberOfCameras = 1;
		// Camera.getNumberOfCameras needs API 9. Older devices count as one camera, so the switch
		// button shows its error toast after this toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			numberOfCameras = Camera.getNumberOfCameras();
		} else {
			Toast.makeText(this, R.string.version_error, Toast.LENGTH_SHORT).show();
			numberOfCameras = 1;
		}
		return numberOfCameras;
	}

	/**
	 * 返回选择模式按钮的背后操作（单独提出因为点击和物理键都可以使用）
	 */
	private void returnToModeSelect() {
		// Recycles every captured bitmap and drops the shared list so no frames outlive this
		// screen. A repeated back key (held down) comes after the list is dropped: the screen is
		// already left.
		if (frames == null) {
			return;
		}
		for (int i = 0; i < frames.size(); i++) {
			if (frames.get(i) != null && !frames.get(i).isRecycled()){
				frames.get(i).recycle();
			}
		}
		frames.clear();
		frames = null;
		// CLEAR_TOP reuses an existing SelectModeActivity in the task and removes the activities
		// above it.
		Intent selectModeIntent = new Intent(CameraGifActivity.this, SelectModeActivity.class);
		selectModeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CameraGifActivity.this.startActivity(selectModeIntent);
		CameraGifActivity.this.finish();
		// Must follow startActivity and finish so the slide animation applies to this transition.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 配置摄像头预览大小
	 */
	final void configurePreviewSize() {
		// With no open camera, the previously fetched cameraParams are reused. Either an open
		// camera or an earlier call is therefore required.
		if (camera != null) {
			cameraParams = camera.getParameters();
		}
		List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
		// A list with zero or one sizes skips the search, so the last static preview size is kept
		// (0x0 on first use).
		if (previewSizes != null && previewSizes.size() > 1) {
			// Order is inferred from the first and last widths, and the scan starts at the small
			// end and takes the first size of at least 320x240. Descending [1280x720, 640x480,
			// 320x240, 176x144] yields 320x240; ascending [176x144, 352x288, 640x480] yields
			// 352x288.
			if (previewSizes.get(previewSizes.size() - 1).width < previewSizes.get(0).width) {
				// In a descending list the small end is the tail, so the scan walks backwards
				// down to index 0.
				for (int i = previewSizes.size() - 1; i >= 0; i--) {
					if (previewSizes.get(i).width >= 320 && previewSizes.get(i).height >= 240) {
						previewWidth = previewSizes.get(i).width;
						previewHeight = previewSizes.get(i).height;
						break;
					}
				}
			} else {
				for (Camera.Size size : previewSizes) {
					if (size.width >= 320 && size.height >= 240) {
						previewWidth = size.width;
						previewHeight = size.height;
						break;
					}
				}
			}
		}
		// This only fills cameraParams; the caller must pass them to camera.setParameters, as the
		// switch handler does.
		cameraParams.setPreviewSize(previewWidth, previewHeight);
		cameraParams.setPreviewFormat(ImageFormat.NV21);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			returnToModeSelect();
			break;
		}
		// Every key, back included, still gets the default handling after the branch above.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSwitch:
			if (getCameraCount() > 1) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				// Walks the cameras and reopens the first one facing away from the current one.
				// The display stays at 90 degrees for portrait either way.
				for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (!usingFrontCamera) {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							try {
								// The old camera is released before opening another, because
								// Camera.open fails while this process still holds a camera.
								if (camera != null) {
									camera.release();
									camera = null;
								}
								camera = Camera.open(i);
								// Runs after open so the size is chosen from the new camera's
								// parameters.
								configurePreviewSize();
								camera.setParameters(cameraParams);
								camera.setDisplayOrientation(90);
								camera.setPreviewDisplay(surfaceHolder);
								camera.startPreview();
								usingFrontCamera = true;
								rotateMatrix = new Matrix();
								// Frames from the front camera need 270 degrees instead of the
								// back camera's 90.
								rotateMatrix.postRotate(270);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							// This break ends the search after the first front camera, even if
							// opening it threw.
							break;
						}
					} else {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							try {
								if (camera != null) {
									camera.release();
									camera = null;
								}
								camera = Camera.open(i);
								configurePreviewSize();
								camera.setParameters(cameraParams);
								camera.setDisplayOrientation(90);
								camera.setPreviewDisplay(surfaceHolder);
								camera.startPreview();
								usingFrontCamera = false;
								rotateMatrix = new Matrix();
								rotateMatrix.postRotate(90);
								// Here the break sits inside try, so if opening fails the loop
								// goes on to the next back-facing camera.
								break;
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					}
				}
			} else {
				// Also reached on devices below API 9, which always count as one camera.
				Toast.makeText(CameraGifActivity.this, R.string.camera_count_error, Toast.LENGTH_SHORT).show();
			}
			break;
			// 拍照
		case R.id.btnTakePicture:
			soundPlayer = new SoundPlayer();
			SoundPlayer.play(new MediaPlayer(), R.raw.dang, CameraGifActivity.this);
			// Mode, switch and shoot stay disabled while frames are captured; only back stays
			// active. If camera is null, no callback is attached and these buttons remain
			// disabled.
			takePictureButton.setClickable(false);
			shortButton.setClickable(false);
			middleButton.setClickable(false);
			longButton.setClickable(false);
			switchButton.setClickable(false);
			if (SplashActivity.settings.getInt("skin") == 0) {
				takePictureButton.setBackgroundResource(R.drawable.gif_camera_click);
			} else {
				takePictureButton.setBackgroundResource(R.drawable.wood_gif_camera_click);
			}
			if (camera != null) {				
				camera.setPreviewCallback(new PreviewCallbackHandler(this));
			}
			break;
		// The previously selected mode button is reset before short is marked. selectedMode and
		// selectedShotCount both become 3, and the counter shows it.
		case R.id.btnShort:
			if (selectedMode == middleShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					middleButton.setBackgroundResource(R.drawable.middle_default);
				} else {
					middleButton.setBackgroundResource(R.drawable.wood_middle_default);
				}
			} else if (selectedMode == longShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					longButton.setBackgroundResource(R.drawable.long_default);
				} else {
					longButton.setBackgroundResource(R.drawable.wood_long_default);
				}
			}
			if (SplashActivity.settings.getInt("skin") == 0) {
				shortButton.setBackgroundResource(R.drawable.short_selected);
			} else {
				shortButton.setBackgroundResource(R.drawable.wood_short_selected);
			}
			selectedMode = shortShotCount;
			selectedShotCount = shortShotCount;
			photoCountText.setText(String.valueOf(selectedShotCount));
			break;
		// Same pattern as short: reset the previous button, then select middle with 6 frames.
		case R.id.btnMiddle:
			if (selectedMode == shortShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					shortButton.setBackgroundResource(R.drawable.short_default);
				} else {
					shortButton.setBackgroundResource(R.drawable.wood_short_default);
				}
			} else if (selectedMode == longShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					longButton.setBackgroundResource(R.drawable.long_default);
				} else {
					longButton.setBackgroundResource(R.drawable.wood_long_default);
				}
			}
			if (SplashActivity.settings.getInt("skin") == 0) {
				middleButton.setBackgroundResource(R.drawable.middle_selected);
			} else {
				middleButton.setBackgroundResource(R.drawable.wood_middle_selected);
			}
			selectedMode = middleShotCount;
			selectedShotCount = middleShotCount;
			photoCountText.setText(String.valueOf(selectedShotCount));
			break;
		// Same pattern: reset the previous button, then select long with 9 frames.
		case R.id.btnLong:
			if (selectedMode == shortShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					shortButton.setBackgroundResource(R.drawable.short_default);
				} else {
					shortButton.setBackgroundResource(R.drawable.wood_short_default);
				}
			} else if (selectedMode == middleShotCount) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					middleButton.setBackgroundResource(R.drawable.middle_default);
				} else {
					middleButton.setBackgroundResource(R.drawable.wood_middle_default);
				}
			}
			if (SplashActivity.settings.getInt("skin") == 0) {
				longButton.setBackgroundResource(R.drawable.long_selected);
			} else {
				longButton.setBackgroundResource(R.drawable.wood_long_selected);
			}
			selectedMode = longShotCount;
			selectedShotCount = longShotCount;
			photoCountText.setText(String.valueOf(selectedShotCount));
			break;
		case R.id.btnBack:
			returnToModeSelect();
			break;
		}
	}

	@Override
	protected void onResume() {
		// The filter action comes from a string resource, so senders must broadcast that same
		// action.
		registerReceiver(exitReceiver, new IntentFilter(getString(R.string.exit_action)));
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	
}
