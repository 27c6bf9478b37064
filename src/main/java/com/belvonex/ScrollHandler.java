/*
 * Scrolls the footer strip smoothly so that its right end meets the screen edge.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

import com.belvonex.util.ScreenMetrics;

final class ScrollHandler extends Handler {

    final ImageListActivity activity;

    ScrollHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int scrollToX = activity.selectedLayout
                .getWidth() - ScreenMetrics.screenWidth;
        // A layout narrower than the screen gives a negative target, e.g. 300 wide on a 480 screen
        // gives -180, which is clamped to 0.
        if (scrollToX < 0)
            scrollToX = 0;
        activity.footScrollView.smoothScrollTo(scrollToX, 0);
    }
}
