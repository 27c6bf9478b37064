/*
 * Closes GifShow on any broadcast, unregistering the screen's exitReceiver field first so no later
 * broadcast is delivered.
 */
package com.belvonex.gif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GifShowExitReceiver extends BroadcastReceiver {
  private final GifShow gifShow;

  GifShowExitReceiver(GifShow gifShow) {
    this.gifShow = gifShow;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    gifShow.unregisterReceiver(gifShow.exitReceiver);
    gifShow.finish();
  }
}
