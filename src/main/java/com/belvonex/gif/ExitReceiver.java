/*
 * On any broadcast, unregisters the activity's exitReceiver field and finishes the activity, so
 * the camera screen closes and stops listening.
 */
package com.belvonex.gif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver {
  private final CameraGifActivity activity;

  ExitReceiver(CameraGifActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(final Context context, Intent intent) {
    activity.unregisterReceiver(activity.exitReceiver);
    activity.finish();
  }
}
