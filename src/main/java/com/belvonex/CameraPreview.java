/*
 * Shows the camera preview on a SurfaceView and keeps the activity's camera fields in step with
 * the surface lifecycle. surfaceCreated opens the camera and binds it to the holder.
 * surfaceChanged then applies parameters, starts the preview and starts autofocus when "auto" is
 * supported, and surfaceDestroyed stops and releases the camera. The camera, its Parameters and
 * the lists of supported modes live on the activity, where the touch and click listeners read and
 * change them. applyCameraParameters is called only from surfaceChanged, after the null check on
 * camera.
 */
package com.belvonex;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belvonex.util.SoundPlayer;

import java.io.IOException;

final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
	final CameraActivity activity;
	
	/**
	 * Registers this view as the holder's callback and stores the holder and one AutoFocusListener
	 * on the activity, so every autofocus request in the screen can reuse that callback.
	 */
	public CameraPreview(CameraActivity cameraactivity, Context context)
	{
		super(context);
		activity = cameraactivity;
		activity.surfaceHolder = getHolder();
		activity.surfaceHolder.addCallback(this);
		// Older devices need push buffers for camera preview.
		activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		activity.autoFocusCallback = new AutoFocusListener(this);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
	{
		// No camera could be opened in surfaceCreated: there is nothing to preview.
		if (activity.camera == null)
		{
			return;
		}
		applyCameraParameters();
		activity.camera.startPreview();
		// Scans the focus modes that applyCameraParameters just read and starts one autofocus with
		// the shared callback at the first "auto"; without "auto" no autofocus starts.
		if (activity.focusModes != null && activity.focusModes.size() > 0)
		{
			int index = 0;
			int count = activity.focusModes.size();
			do
			{
				if (index >= count)
				{
					break;
				}
				String focusMode = activity.focusModes.get(index);
				if (focusMode.equals("auto"))
				{
					activity.camera.autoFocus(activity.autoFocusCallback);
					break;
				}
				index++;
			} while (true);
		}
	}

	/**
	 * camera对象实例化，将camera的预览显示到surfaceHolder
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		try {
			activity.camera = Camera.open();
			// open returns null on a device without a back camera.
			if (activity.camera != null) {
				activity.camera.setPreviewDisplay(surfaceholder);
			}
		} catch (IOException ioexception) {
			// setPreviewDisplay failed after open succeeded, so the opened camera is released and
			// the field cleared so later null checks skip it.
			activity.camera.release();
			activity.camera = null;
		} catch (RuntimeException runtimeexception) {
			// open fails while another app holds the camera: the screen stays, without a preview.
			activity.camera = null;
		}
	}

	/**
	 * Releases the camera when the surface goes away, so the next surfaceCreated can open it
	 * again; clearing the field keeps other handlers from using a released camera.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (activity.camera != null) {
			activity.camera.stopPreview();
			activity.camera.release();
			activity.camera = null;
		}
	}

	/**
	 * Plays the autofocus_error raw sound through SoundPlayer; each call stores a new SoundPlayer
	 * on the activity.
	 */
	final void playAutofocusError() {
		activity.soundPlayer = new SoundPlayer();
		SoundPlayer.play(new MediaPlayer(), 
				R.raw.autofocus_error, activity);
	}

	/**
	 * Builds camera settings on the activity's cached Parameters, read from the camera only when
	 * none are cached, and records the supported lists on the activity. Sizes match by exact float
	 * ratio: size width/height must equal screenHeight/screenWidth, so on a 480x800 screen 800x480
	 * matches (1.667 both) while 1280x720 (1.778) does not. If none matches, the current size
	 * stays.
	 */
	private void applyCameraParameters() {
		if (activity.cameraParameters == null) {
			activity.cameraParameters = activity.camera.getParameters();
		}
		// "iso-values" is a comma list split into isoValues; when it is absent or empty, isoValues
		// keeps its previous value.
		String isoValues = activity.cameraParameters.get("iso-values");
		if (isoValues != null && isoValues.length() > 0) {
			activity.isoValues = isoValues.split(",");
		}
		activity.cameraParameters.setPictureFormat(ImageFormat.JPEG);
		
		//设置相机预览的显示大小，取第一个与屏幕宽高比一致的尺寸
		activity.previewSizes = activity.cameraParameters.getSupportedPreviewSizes();
		if (activity.previewSizes != null && activity.previewSizes.size() > 0) {
			for (int i = 0, l = activity.previewSizes.size(); i < l; i++) {
				//设置符合屏幕宽高比的预览尺寸
				if ((float) activity.previewSizes.get(i).width
						/ activity.previewSizes.get(i).height == (float) activity.screenHeight
						/ activity.screenWidth) {
					activity.cameraParameters.setPreviewSize(
							activity.previewSizes.get(i).width, activity.previewSizes
							.get(i).height);
					break;
				}
			}
		}

		//设置拍照大小，取第一个与屏幕宽高比一致的尺寸
		activity.pictureSizes = activity.cameraParameters	//获取支持的图片大小
				.getSupportedPictureSizes();
		if (activity.pictureSizes != null
				&& activity.pictureSizes.size() > 0) {
			for (int i = 0, l = activity.pictureSizes.size(); i < l; i++) {
				if ((float) activity.pictureSizes.get(i).width
						/ activity.pictureSizes.get(i).height == (float) activity.screenHeight
						/ activity.screenWidth) {
					activity.cameraParameters.setPictureSize(
							activity.pictureSizes.get(i).width, activity.pictureSizes
							.get(i).height);
					break;
				}
			}
		}
		// Rotates the preview 90 degrees for portrait display on API level 8 and above;
		// Build.VERSION.SDK is a string, hence the parse.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
			activity.camera.setDisplayOrientation(90);
		}

		//检查所支持的闪光灯首选项，改变界面
		activity.flashModes = activity.cameraParameters
				.getSupportedFlashModes();
		// With no flash modes the flash control is hidden. It is shown only when the list text
		// contains "off" together with "on" or "torch"; otherwise its visibility is left
		// unchanged.
		if (activity.flashModes == null || activity.flashModes.size() == 0) {
			activity.flashBackground.setVisibility(View.GONE);
		} else {
			if ((activity.flashModes.toString().contains("off") && activity.flashModes
					.toString().contains("on"))
					|| (activity.flashModes.toString().contains("off") && activity.flashModes
							.toString().contains("torch"))) {
				activity.flashBackground.setVisibility(View.VISIBLE);
			}
		}

		//设置对焦模式
		activity.focusModes = activity.cameraParameters.getSupportedFocusModes();
		// Chooses "auto" focus when supported; otherwise the camera's focus mode is left as it
		// was.
		if (activity.focusModes != null && activity.focusModes.size() > 0) {
			for (int i = 0, l = activity.focusModes.size(); i < l; i++) {
				String focusMode = activity.focusModes.get(i);
				if (focusMode.equals("auto")) {
					activity.cameraParameters.setFocusMode("auto");
					break;
				}
			}
		}
		//获取各个模式参数支持列表
		activity.whiteBalanceModes = activity.cameraParameters
				.getSupportedWhiteBalance();
		activity.sceneModes = activity.cameraParameters.getSupportedSceneModes();
		activity.effectModes = activity.cameraParameters.getSupportedColorEffects();
		activity.maxExposure = activity.cameraParameters
				.getMaxExposureCompensation();
		activity.minExposure = activity.cameraParameters
				.getMinExposureCompensation();
		// Every change above reaches the camera only through this one setParameters call.
		activity.camera.setParameters(activity.cameraParameters);
	}
}
