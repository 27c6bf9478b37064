/*
 * Changes only static SplashActivity state: what 0 sets updateAvailable to true, and any other
 * what value flushes settings.
 */
package com.belvonex;

import android.os.Handler;
import android.os.Message;

// Handler processing messages indicating app version update and stats upload.
final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            SplashActivity.updateAvailable = true;
        } else {
            SplashActivity.settings.flush();
        }
        super.handleMessage(message);
    }
}
