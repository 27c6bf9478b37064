/*
 * Handler bound to GuideActivity that adds nothing beyond the base Handler's default handling of
 * each message.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {

    final GuideActivity activity;

    GuideHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
