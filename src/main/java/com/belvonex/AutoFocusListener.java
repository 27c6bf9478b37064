/*
 * Handles the result of each autofocus request through the activity's shared state. On success it
 * sets skipAutoFocus and plays the playAutofocusError sound if the ring volume is above zero. On
 * failure it acts only when no "focusFailed" view exists or a "focusSuccess" view does: it removes
 * the indicator if "focusSuccess" is present, then plays the same sound.
 */
package com.belvonex;

import android.hardware.Camera;
import android.media.AudioManager;

/**
 * 自动对焦回调
 */
final class AutoFocusListener implements Camera.AutoFocusCallback
{
	final CameraPreview preview;
	
	AutoFocusListener(CameraPreview preview)
	{
		super();
		this.preview = preview;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera)
	{
		if (success) {
			//聚焦成功时将SkipAutoFocus标志设为true，
			preview.activity.skipAutoFocus = true;
			//如果铃声音量大于0，播放提示音
			if (preview.activity.audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
				preview.playAutofocusError();
			}
		} else if (preview.activity.rootLayout.findViewWithTag("focusFailed") == null
				|| preview.activity.rootLayout.findViewWithTag("focusSuccess") != null) {
			if (preview.activity.rootLayout.findViewWithTag("focusSuccess") != null) {
				preview.activity.rootLayout.removeView(preview.activity.focusIndicator);
			}
			if (preview.activity.audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
				preview.playAutofocusError();
			}
		}
	}

}
