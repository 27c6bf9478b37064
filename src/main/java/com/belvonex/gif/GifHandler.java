/*
 * Applies messages from other threads to the GifShow screen, reading its fields at the moment each
 * message arrives. Progress reaches the bar only while generating is set, and finished encoding
 * opens ShareActivity only if generating is still set.
 */
package com.belvonex.gif;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvonex.ShareActivity;

final class GifHandler extends Handler {
  private final GifShow gifShow;

  GifHandler(GifShow gifShow) {
    this.gifShow = gifShow;
  }

  @Override
  public final void handleMessage(final Message msg) {
    // 0: progress update, 1: encoding finished, 2: show the current frame
    if (msg.what == 0) {
      if (gifShow.progressBar != null && gifShow.generating) {
        gifShow.progressBar.setProgress(gifShow.progress);
      }
    } else if (msg.what == 1) {
      if (gifShow.shareDialog != null) {
        gifShow.shareDialog.dismiss();
        gifShow.onShareDismissed();
      }
      // Checked after the dialog is closed, so a cleared generating flag leaves the user on
      // GifShow.
      if (gifShow.generating) {
        final Intent intent = new Intent(gifShow, ShareActivity.class);
        intent.putExtra("from", "gif");
        gifShow.startActivity(intent);
        gifShow.finish();
      }
    } else if (msg.what == 2) {
      try {
        // Skips the frame when the list is gone, the index is past its end, or the bitmap is null
        // or recycled, so only a live bitmap reaches the image view.
        if (CameraGifActivity.frames != null && gifShow.frameIndex < CameraGifActivity.frames.size()
            && CameraGifActivity.frames.get(gifShow.frameIndex) != null
            && !CameraGifActivity.frames.get(gifShow.frameIndex).isRecycled()) {
          gifShow.gifImage.setImageBitmap(CameraGifActivity.frames.get(gifShow.frameIndex));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.handleMessage(msg);
  }
}
