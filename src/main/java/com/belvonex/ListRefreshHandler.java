/*
 * Redraws the visible cells of the activity's image grid on every message, ignoring its what code.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

final class ListRefreshHandler extends Handler {

    final ImageListActivity activity;

    ListRefreshHandler(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.imageGrid.invalidateViews();
        super.handleMessage(msg);
    }
}
