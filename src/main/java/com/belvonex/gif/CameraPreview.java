package com.belvonex.gif;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  private final CameraGifActivity activity;

  /**
   * Stores the holder on the activity and registers this view for surface events.
   */
  public CameraPreview(CameraGifActivity activity, Context context) {
    super(context);
    this.activity = activity;
    activity.surfaceHolder = getHolder();
    activity.surfaceHolder.addCallback(this);
    activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    // refresh autofocus
    try {
      if (activity.camera != null) {
        activity.camera.autoFocus(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    try {
      // The camera's life follows the surface: opened here, released in surfaceDestroyed.
      // Parameters and the 90 degree orientation are set before the preview starts. open returns
      // null on a device without a back camera, and throws while another app holds the camera.
      activity.camera = Camera.open();
      if (activity.camera != null) {
        activity.configurePreviewSize();
        activity.camera.setParameters(activity.cameraParams);
        activity.camera.setDisplayOrientation(90);
        activity.camera.setPreviewDisplay(surfaceHolder);
        activity.camera.startPreview();
        activity.camera.autoFocus(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    try {
      if (activity.camera != null) {
        activity.camera.stopPreview();
        activity.camera.release();
        // Cleared after release so the focus calls elsewhere skip the camera.
        activity.camera = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
