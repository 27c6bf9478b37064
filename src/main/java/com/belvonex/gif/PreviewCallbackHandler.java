/*
 * Turns camera preview frames into rotated bitmaps for a GIF. A frame is kept only if enough time
 * has passed since the last kept one. It goes through an in-memory JPEG to a bitmap, is rotated by
 * the activity's rotateMatrix, and is added to the static CameraGifActivity.frames, while a
 * countdown label drops. At 21 frames it detaches from the camera, releases it and switches to
 * GifShow.
 */
package com.belvonex.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

final class PreviewCallbackHandler implements Camera.PreviewCallback {
  // number of frames captured for one GIF
  private static final int BUFFER_LIMIT = 21;

  private final CameraGifActivity activity;

  PreviewCallbackHandler(CameraGifActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPreviewFrame(final byte[] bytes, final Camera camera) {
    if (CameraGifActivity.frames == null || CameraGifActivity.frames.size() > BUFFER_LIMIT) {
      return;
    }
    // spread the captured frames evenly over the selected duration
    if (activity.frameTime == 0 || System.currentTimeMillis() - activity.frameTime > activity.selectedMode * 1000 / (long) BUFFER_LIMIT) {
      activity.frameTime = System.currentTimeMillis();
      activity.yuvImage = new YuvImage(bytes, ImageFormat.NV21, CameraGifActivity.previewWidth,
          CameraGifActivity.previewHeight, null);
      activity.jpegStream = new ByteArrayOutputStream();
      activity.yuvImage.compressToJpeg(
          new Rect(0, 0, CameraGifActivity.previewWidth, CameraGifActivity.previewHeight), 100,
          activity.jpegStream);
      activity.bitmap = BitmapFactory.decodeByteArray(
          activity.jpegStream.toByteArray(), 0,
          activity.jpegStream.size());
      activity.bitmap = Bitmap
          .createBitmap(activity.bitmap, 0, 0, CameraGifActivity.previewWidth, CameraGifActivity.previewHeight,
              activity.rotateMatrix, true);
      if (CameraGifActivity.frames != null) {
        CameraGifActivity.frames.add(activity.bitmap);
      }
      // Lowers the label every 21/selectedMode frames, every 7 for selectedMode 3, and stops at
      // zero.
      if (CameraGifActivity.frames.size() % (BUFFER_LIMIT / activity.selectedMode) == 0) {
        if (activity.selectedShotCount != 0) {
          activity.photoCountText.setText(
              String.valueOf(--activity.selectedShotCount));
        }
      }
    }
    if (CameraGifActivity.frames != null && CameraGifActivity.frames.size() == BUFFER_LIMIT) {
      try {
        // Clearing the callback before release stops further frames from reaching a released
        // camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
      } catch (final Exception e) {
        e.printStackTrace();
      }
      final Intent intent = new Intent(activity, GifShow.class);
      activity.startActivity(intent);
      activity.finish();
      activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
  }
}
