/*
 * Previews the captured frames held in CameraGifActivity.frames as a looping animation and encodes
 * them into a GIF file on external storage. One Runnable serves two threads. The thread started in
 * onCreate, with generating false, steps frameIndex on a timer and posts message 2 to the handler.
 * The thread started by the share button, with generating true, rescales the frames and runs
 * generateGif, posting message 0 after each progress change and message 1 once the file is
 * finished. The mode flags, the isStandard size choice and the generating and stopped flags are
 * set on the UI thread and read by these threads, and returnToCamera ends both loops before it
 * recycles and clears the shared frames.
 */
package com.belvonex.gif;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvonex.R;
import com.belvonex.SplashActivity;
import com.belvonex.prefs.PreferenceStore;
import com.belvonex.util.ScreenMetrics;
import com.belvonex.uncaughtexception.CrashHandler;

import java.io.File;

public class GifShow extends Activity implements android.view.View.OnClickListener, Runnable {
	private GifView gifView;
	ImageView gifImage;

	private Bitmap currentFrame;
	private GifEncoder gifEncoder;

	private RelativeLayout rootLayout;
	private RelativeLayout mainLayout;

	private Button orderButton;
	private Button reverseButton;
	private Button repeatButton;

	private Button backButton;
	private Button shareButton;
	private Button cancelButton;

	/**
	 * Public static value that onTouchEvent refreshes with mainLayout's height on each touch,
	 * before the event is passed to gifView.
	 */
	public static float layoutHeight = 0F;

	private RelativeLayout saveModeLayout;
	RelativeLayout.LayoutParams saveModeParams;
	ProgressBar progressBar;

	/**
	 * Build progress in percent, 0 to 100, written by the encoding thread and used as the starting
	 * value of each newly shown progress bar.
	 */
	int progress = 0;
	boolean generating = false;
	/**
	 * Index of the preview frame, moved by the preview loop; in order and reverse modes it wraps
	 * within 0 to frames.size() - 1.
	 */
	int frameIndex = 0;

	/**
	 * Exactly one of these three is true at a time: each mode button sets its own flag and clears
	 * the other one that was set, and leaving standard mode turns repeat into order.
	 */
	private boolean isOrder = true;
	private boolean isReverse = false;
	private boolean isRepeat = false;

	/**
	 * Direction of the repeat-mode preview, flipped at the two ends of the frame list.
	 */
	private boolean isBackward = false;

	Dialog shareDialog = null;

	/**
	 * Output frame size, set on each share: 120 by 160 in standard mode, 240 by 320 otherwise, and
	 * zero before the first share.
	 */
	private int frameWidth = 0;
	private int frameHeight = 0;

	GifShowExitReceiver exitReceiver;

	private boolean stopped=false;

	/* Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		if (SplashActivity.settings == null)
			SplashActivity.settings = new PreferenceStore(this);
		// The skin setting picks the plain or wood layout set, and the screen width picks the
		// variant: 800 and 854 have their own layouts, and any other width falls back to the 320
		// layout.
		if (SplashActivity.settings.getInt("skin") == 0) {
			if (ScreenMetrics.screenWidth == 800)
				setContentView(R.layout.gif_show);
			else if (ScreenMetrics.screenWidth == 854)
				setContentView(R.layout.gif_show854);
			else
				setContentView(R.layout.gif_show320);
		} else {
			if (ScreenMetrics.screenWidth == 800)
				setContentView(R.layout.wood_gif_show);
			else if (ScreenMetrics.screenWidth == 854)
				setContentView(R.layout.wood_gif_show854);
			else
				setContentView(R.layout.wood_gif_show320);
		}
		CrashHandler.activities.add(this);

		saveModeLayout = (RelativeLayout) findViewById(R.id.savemode);
		saveModeParams = (RelativeLayout.LayoutParams) saveModeLayout.getLayoutParams();
		// Places the save-mode switch at its standard position; onClick moves its left margin to
		// 268 for the larger size and back to 332.
		saveModeParams.leftMargin = (int) (332 * ScreenMetrics.density);
		saveModeParams.rightMargin = (int) (532 * ScreenMetrics.density);
		saveModeLayout.setLayoutParams(saveModeParams);

		gifImage = (ImageView) findViewById(R.id.gifImage);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

		// GifView is built in code rather than in the layout, and touches reach it only through
		// onTouchEvent below.
		gifView = new GifView(this);
		rootLayout.addView(gifView);
		mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

		orderButton = (Button) findViewById(R.id.btnOrder);
		reverseButton = (Button) findViewById(R.id.btnReverse);
		repeatButton = (Button) findViewById(R.id.btnRepeated);

		backButton = (Button) findViewById(R.id.btnBack);
		shareButton = (Button) findViewById(R.id.btnShare);

		orderButton.setOnClickListener(this);
		reverseButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		saveModeLayout.setOnClickListener(this);

		exitReceiver = new GifShowExitReceiver(this);

		// generating is still false here, so this thread takes the preview-loop branch of run.
		new Thread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the preview loop, also when a finished build has opened the share screen.
		stopped = true;
	}

	/**
	 * True for the 120 by 160 output, false for 240 by 320; the save-mode switch toggles it.
	 */
	private boolean isStandard = true;

	/* Handles clicks on the buttons and the save-mode switch */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.savemode:
			// Going to the larger size hides the repeat button, so a selected repeat mode falls
			// back to order mode and the repeat button is reset to its unselected image.
			if (isStandard) {
				saveModeParams.leftMargin = (int) (268 * ScreenMetrics.density);
				isStandard = false;
				if (isRepeat) {
					isRepeat = false;
					isOrder = true;
					if (SplashActivity.settings.getInt("skin") == 0) {
						orderButton
								.setBackgroundResource(R.drawable.btn_order_click);
					} else {
						orderButton
								.setBackgroundResource(R.drawable.wood_btn_order_click);
					}
				}
				repeatButton.setVisibility(View.GONE);
				if (SplashActivity.settings.getInt("skin") == 0) {
					repeatButton
							.setBackgroundResource(R.drawable.btn_repeatedly);
				} else {
					repeatButton
							.setBackgroundResource(R.drawable.wood_btn_repeatedly);
				}
				// In the larger size the reverse button uses its "2" images, keeping its selected
				// or unselected look.
				if (isReverse) {
					if (SplashActivity.settings.getInt("skin") == 0) {
						reverseButton
								.setBackgroundResource(R.drawable.btn_reverse_click2);
					} else {
						reverseButton
								.setBackgroundResource(R.drawable.wood_btn_reverse_click2);
					}
				}
				else{
					if (SplashActivity.settings.getInt("skin") == 0)
						reverseButton
								.setBackgroundResource(R.drawable.btn_reverse2);
					else {
						reverseButton
								.setBackgroundResource(R.drawable.wood_btn_reverse2);
					}
				}
			} else {
				saveModeParams.leftMargin = (int) (332 * ScreenMetrics.density);
				isStandard = true;
				// Back in standard mode the repeat button reappears unselected, and the reverse
				// button returns to its standard images.
				repeatButton.setVisibility(View.VISIBLE);
				if (isReverse) {
					if (SplashActivity.settings.getInt("skin") == 0) {
						reverseButton
								.setBackgroundResource(R.drawable.btn_reverse_click);
					} else {
						reverseButton
								.setBackgroundResource(R.drawable.wood_btn_reverse_click);
					}
				} else {
					if (SplashActivity.settings.getInt("skin") == 0) {
						reverseButton.setBackgroundResource(R.drawable.btn_reverse);
					} else {
						reverseButton
								.setBackgroundResource(R.drawable.wood_btn_reverse);
					}
				}
			}
			saveModeLayout.setLayoutParams(saveModeParams);
			break;
		case R.id.btnBack:
			returnToCamera();
			break;
		case R.id.btnShare:
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// At most one hint shows per click, each only until its flag is marked done, and
				// the size hint wins over the repeat hint.
				if (!isStandard
						&& SplashActivity.settings.getInt("HDHINT") == 0) {
					SplashActivity.settings.markFlagDone("HDHINT");
					Toast.makeText(this, R.string.gif_hd_hint,
							Toast.LENGTH_SHORT).show();
				} else if (isRepeat
						&& SplashActivity.settings.getInt("REPEATHINT") == 0) {
					SplashActivity.settings.markFlagDone("REPEATHINT");
					Toast.makeText(this, R.string.gif_repeated_hint,
							Toast.LENGTH_SHORT).show();
				}
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.gif_share_view, null);
				progressBar = (ProgressBar) layout
						.findViewById(R.id.progressBarTime);
				if (SplashActivity.settings.getInt("skin") == 0) {
					progressBar.setProgressDrawable(getResources().getDrawable(
							R.drawable.gif_loading_drawable));// 改变自定义的样式
				} else {
					progressBar
							.setProgressDrawable(getResources().getDrawable(
									R.drawable.wood_gif_loading_drawable));// 改变自定义的样式
				}
				cancelButton = (Button) layout.findViewById(R.id.btnGifCancel);
				cancelButton.setOnClickListener(this);
				progressBar.setMax(100);
				progressBar.setProgress(progress);

				// Shows the first frame behind the dialog only when it exists and has not been
				// recycled.
				if (CameraGifActivity.frames != null
						&& CameraGifActivity.frames.size() > 0
						&& CameraGifActivity.frames.get(0) != null
						&& !CameraGifActivity.frames.get(0).isRecycled()) {
					gifImage.setImageBitmap(CameraGifActivity.frames.get(0));
				}
				// 生成Dialog
				shareDialog = new Dialog(this, R.style.Dialog_Fullscreen);
				// Makes the share dialog's window half transparent.
				WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
				lp.alpha = 0.5f;
				shareDialog.getWindow().setAttributes(lp);
				shareDialog.setContentView(layout);
				shareDialog.show();
				if (isStandard) {
					frameWidth = 120;
					frameHeight = 160;
				} else {
					frameWidth = 240;
					frameHeight = 320;
				}
				// generating must be true before the thread starts, because run picks its branch
				// from this flag on entry.
				generating = true;
				Thread t = new Thread(this);
				t.start();
				// Does not stop the build; only clearing generating (the cancel button, or leaving
				// the screen) makes generateGif stop early.
				t.interrupt();
			} else {
				Toast.makeText(this, getString(R.string.sd_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnGifCancel:
			// Clearing generating makes the rescaling loop and generateGif stop between frames;
			// progressBar is nulled and gets rebuilt on the next share.
			generating = false;
			progress = 0;
			progressBar.setProgress(0);
			progressBar = null;
			if (shareDialog != null) {
				shareDialog.dismiss();
				shareDialog = null;
			}
			// Removes whatever part of the temp GIF was already written.
			File tmp = null;
			try {
				tmp = new File("/sdcard/相格/max_temp.gif");
				if (tmp.isFile() && tmp.exists()) {
					tmp.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnOrder:
			// Order mode clears whichever other mode was on and resets that button, using the
			// reverse image that matches the current size mode.
			isOrder = true;
			if (isReverse) {
				isReverse = false;
				if (isStandard) {
					if (SplashActivity.settings.getInt("skin") == 0) {
						reverseButton.setBackgroundResource(R.drawable.btn_reverse);
					} else {
						reverseButton.setBackgroundResource(R.drawable.wood_btn_reverse);
					}
				} else {
					if (SplashActivity.settings.getInt("skin") == 0) {
						reverseButton
								.setBackgroundResource(R.drawable.btn_reverse2);
					} else {
						reverseButton
								.setBackgroundResource(R.drawable.wood_btn_reverse2);
					}
				}
			} else if (isRepeat) {
				isRepeat = false;
				if (SplashActivity.settings.getInt("skin") == 0) {
					repeatButton.setBackgroundResource(R.drawable.btn_repeatedly);
				} else {
					repeatButton.setBackgroundResource(R.drawable.wood_btn_repeatedly);
				}
			}
			if (SplashActivity.settings.getInt("skin") == 0) {
				orderButton.setBackgroundResource(R.drawable.btn_order_click);
			} else {
				orderButton
						.setBackgroundResource(R.drawable.wood_btn_order_click);
			}
			break;
		case R.id.btnReverse:
			// Reverse mode shows its selected image in the variant for the current size mode.
			isReverse = true;
			if (isOrder) {
				isOrder = false;
				if (SplashActivity.settings.getInt("skin") == 0) {
					orderButton.setBackgroundResource(R.drawable.btn_order);
				} else {
					orderButton.setBackgroundResource(R.drawable.wood_btn_order);
				}
			} else if (isRepeat) {
				isRepeat = false;
				if (SplashActivity.settings.getInt("skin") == 0) {
					repeatButton.setBackgroundResource(R.drawable.btn_repeatedly);
				} else {
					repeatButton.setBackgroundResource(R.drawable.wood_btn_repeatedly);
				}
			}
			if (isStandard) {
				if (SplashActivity.settings.getInt("skin") == 0) {
					reverseButton
							.setBackgroundResource(R.drawable.btn_reverse_click);
				} else {
					reverseButton
							.setBackgroundResource(R.drawable.wood_btn_reverse_click);
				}
			} else {
				if (SplashActivity.settings.getInt("skin") == 0) {
					reverseButton
							.setBackgroundResource(R.drawable.btn_reverse_click2);
				} else {
					reverseButton
							.setBackgroundResource(R.drawable.wood_btn_reverse_click2);
				}
			}
			break;
		case R.id.btnRepeated:
			// Repeat mode can only be chosen in standard mode, because the button is hidden
			// otherwise.
			isRepeat = true;
			if (isOrder) {
				isOrder = false;
				if (SplashActivity.settings.getInt("skin") == 0) {
					orderButton.setBackgroundResource(R.drawable.btn_order);
				} else {
					orderButton.setBackgroundResource(R.drawable.wood_btn_order);
				}
			} else if (isReverse) {
				isReverse = false;
				if (SplashActivity.settings.getInt("skin") == 0) {
					reverseButton.setBackgroundResource(R.drawable.btn_reverse);
				} else {
					reverseButton.setBackgroundResource(R.drawable.wood_btn_reverse);
				}
			}
			if (SplashActivity.settings.getInt("skin") == 0) {
				repeatButton
						.setBackgroundResource(R.drawable.btn_repeatedly_click);
			} else {
				repeatButton
						.setBackgroundResource(R.drawable.wood_btn_repeatedly_click);
			}
			break;

		default:
			break;
		}
	}

	private boolean isForward = true;

	/**
	 * Gets messages from both worker threads: 0 after progress changes, 1 after the encoder
	 * finishes, and 2 on each preview step.
	 */
	private Handler handler = new GifHandler(this);

	/* Called by the handler once the share dialog has been dismissed */
	void onShareDismissed() {
		shareDialog = null;
	}

	/**
	 * Stretches the drawable to fill a new ARGB_8888 bitmap of the given size, so a 480 by 640
	 * frame drawn at 120 by 160 is scaled to a quarter each way, not cropped.
	 */
	private static Bitmap drawToBitmap(Drawable drawable, int width, int height){
		// 静态方法，将该Drawable所代表的图片绘制到Bitmap上
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;

	}
	/**
	 * Chooses the build branch when generating is set at entry and the preview loop otherwise, and
	 * a thread never changes branch later.
	 */
	public void run() {
		if (generating) {
			// The size is read once, so frames added to the list during the loop are not rescaled.
			int size = CameraGifActivity.frames.size();
			// Each frame is redrawn at frameWidth x frameHeight and written back into the shared
			// list, so the preview later shows the scaled frames. Leaving the screen stops it.
			for (int i = 0; i < size && generating; i++) {
				BitmapDrawable drawable = new BitmapDrawable(
						CameraGifActivity.frames.get(i));
				CameraGifActivity.frames.set(i, drawToBitmap(drawable, frameWidth,
						frameHeight));
			}
			// Makes sure the output folder exists before the encoder opens its file there.
			File fileDir = new File("/sdcard/相格/");
			if (!fileDir.exists())
				fileDir.mkdirs();
			generateGif();
		} else {
			// The preview loop ends when the thread is interrupted or returnToCamera or onDestroy
			// sets stopped; stopped is not volatile, so the exit may lag.
			while (!Thread.currentThread().isInterrupted()&&!stopped){
				try {
					// The frame delay scales with GifView.sliderScale, e.g. 250 * 0.8 gives 200
					// ms per frame; the GIF uses the same value in addFrame.
					Thread.sleep((int) (250 * GifView.sliderScale));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// With fewer than two frames the index stays where it is.
				if (CameraGifActivity.frames != null&&CameraGifActivity.frames.size()>1) {
					if (isOrder) {
						if (frameIndex < CameraGifActivity.frames.size() - 1)
							frameIndex++;
						else
							frameIndex = 0;
					} else if (isReverse) {
						if (frameIndex > 0)
							frameIndex--;
						else
							frameIndex = CameraGifActivity.frames.size() - 1;
					} else if (isRepeat) {
						// Repeat mode ping-pongs, so with 3 frames the index goes 0, 1, 2, 1, 0, 1
						// and isBackward flips at each end.
						if (frameIndex == CameraGifActivity.frames.size() - 1) {
							isBackward = true;
						} else if (frameIndex == 0) {
							isBackward = false;
						}
						if (frameIndex<CameraGifActivity.frames.size()-1&&!isBackward)
							frameIndex++;
						else if (frameIndex>0&&isBackward)
							frameIndex--;
					}
				}
				// No preview message is sent while a GIF is being built, or after returnToCamera
				// has hidden gifImage.
				if (!generating&&gifImage.getVisibility()!=View.GONE){
					handler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * Writes the frames to the temp GIF in the chosen mode's order; each loop checks generating
	 * before every frame, so a cancel stops the build between frames.
	 */
	private void generateGif() {
		try {
			gifEncoder = new GifEncoder();
			gifEncoder.start();
			gifEncoder.setOutput("/sdcard/相格/max_temp.gif");
			if (isOrder) {
				for (int i = 0; i < CameraGifActivity.frames.size(); i++) {
					if (generating)
						addFrame(i);
					else
						break;
				}
			} else if (isReverse) {
				for (int i = CameraGifActivity.frames.size() - 1; i >= 0; i--) {
					if (generating)
						addFrame(i);
					else
						break;
				}
			} else if (isRepeat) {
				isForward = true;
				// A repeat GIF plays forward, then back over the inner frames only, so with 4
				// frames the order is 0, 1, 2, 3, 2, 1 and no end frame shows twice when the GIF
				// loops back to 0.
				for (int i = 0; i < CameraGifActivity.frames.size(); i++) {
					if (generating)
						addFrame(i);
					else
						break;
				}
				// Makes addFrame count progress downward for the backward half.
				isForward = false;
				for (int i = CameraGifActivity.frames.size() - 2; i > 0; i--) {
					if (generating)
						addFrame(i);
					else
						break;
				}
			}
			// The send screen opens only when no cancel came during encoding; otherwise progress
			// goes back to 0. The file is finished, and so closed, either way.
			if (generating) {
				progress = 100;
				handler.sendEmptyMessage(0);
				gifEncoder.finish();
				handler.sendEmptyMessage(1);
			} else {
				progress = 0;
				handler.sendEmptyMessage(0);
				gifEncoder.finish();
			}
		} catch (Exception e) {
			// On an exception no more messages are sent, so the dialog keeps its last progress
			// value.
			e.printStackTrace();
		}
	}

	private void addFrame(int i) {
		// Each frame gets the current slider delay, so moving the slider during a build changes
		// the delay of later frames only.
		gifEncoder.setDelay((int) (250 * GifView.sliderScale));
		// A missing or recycled frame is skipped, but progress still moves on.
		if (CameraGifActivity.frames!=null&&CameraGifActivity.frames.get(i)!=null&&!CameraGifActivity.frames.get(i).isRecycled()) {
			// Copies the top-left frameWidth by frameHeight area; after the rescaling in run, each
			// frame is exactly that size.
			currentFrame = Bitmap.createBitmap(CameraGifActivity.frames.get(i), 0, 0,
					frameWidth, frameHeight);
			gifEncoder.addFrame(currentFrame);
		}
		// Progress is scaled against 21 frames, or 42 steps in repeat mode. In order mode i = 10
		// gives 1000 / 21 = 47, in reverse i = 20 gives 100 / 21 = 4, and in repeat's backward
		// half i = 19 gives 2300 / 42 = 54.
		if (isOrder) {
			progress = i * 100 / 21;
		} else if (isReverse) {
			progress = (21 - i) * 100 / 21;
		} else if (isRepeat) {
			if (i < 21 && isForward) {
				progress = i * 100 / 42;
			} else {
				progress = (42 - i) * 100 / 42;
			}
		}
		Log.i("progress", progress + "");
		if (generating)
			handler.sendEmptyMessage(0);
	}

	/**
	 * Leaves for the camera screen, recycling and emptying the shared frame list on the way.
	 */
	private void returnToCamera() {
		// Sets stopped, and clears generating, before the frames are recycled so the preview loop
		// and a running build end instead of using recycled bitmaps.
		stopped=true;
		generating = false;
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		Intent intent = new Intent(GifShow.this, CameraGifActivity.class);
		startActivity(intent);
		GifShow.this.finish();
		// Hiding gifImage also stops the preview loop from posting further messages.
		gifImage.setVisibility(View.GONE);

		// Recycles every live frame and then empties the list, so the camera screen starts with no
		// frames.
		if (CameraGifActivity.frames != null
				&& CameraGifActivity.frames.size() > 0) {
			int size = CameraGifActivity.frames.size();
			for (int i = 0; i < size; i++) {
				if (CameraGifActivity.frames.get(i) != null&&!CameraGifActivity.frames.get(i).isRecycled()) {
					CameraGifActivity.frames.get(i).recycle();
				}
			}
			CameraGifActivity.frames.clear();
		}
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * The back key goes through returnToCamera, so the frames are released as they are with the
	 * back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时回到拍摄界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToCamera();

		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		// The exit receiver is registered only while the activity is resumed, and onResume and
		// onPause keep register and unregister paired.
		unregisterReceiver(exitReceiver);
		super.onPause();
	}

	protected void onResume() {
		registerReceiver(exitReceiver, new IntentFilter(
				getString(R.string.exit_action)));
		super.onResume();
	}

	public boolean onTouchEvent(MotionEvent e) {
		// The height is stored before gifView handles the event, so it is current while GifView
		// processes the touch.
		layoutHeight = mainLayout.getHeight();
		gifView.onTouchEvent(e);
		return super.onTouchEvent(e);
	}

}
