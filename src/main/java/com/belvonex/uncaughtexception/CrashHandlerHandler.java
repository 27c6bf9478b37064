/*
 * Handler tied to a CrashHandler; handleMessage only calls the base Handler, so messages sent here
 * do nothing further.
 */
package com.belvonex.uncaughtexception;

import android.os.Handler;
import android.os.Message;

final class CrashHandlerHandler extends Handler {
    final CrashHandler owner;

    CrashHandlerHandler(CrashHandler crashhandler) {
        super();
        owner = crashhandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
