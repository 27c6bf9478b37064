/*
 * Any touch on the attached view asks the activity's camera to autofocus when one is open, prints
 * any failure, and always reports the touch as consumed.
 */
package com.belvonex.gif;

import android.view.MotionEvent;
import android.view.View;

final class TouchHandler implements View.OnTouchListener {
  private final CameraGifActivity activity;

  TouchHandler(CameraGifActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(final View view, final MotionEvent event) {
    try {
      if (activity.camera != null) {
        activity.camera.autoFocus(null);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    return true;
  }
}
