/*
 * Receives the outcome of a Renren request for SendActivity and turns each of its three callbacks
 * into an outcome string. notifyOnUiThread runs finishUpload at once when the callback arrives on
 * the thread that built the listener. Otherwise it wraps the call in a RenrenCompleteRunnable and
 * posts it through runOnUiThread. finishUpload then signals activity.handler and moves on to
 * GeneRateActivity.
 */
package com.belvonex;

import android.app.ProgressDialog;
import android.content.Intent;

import com.meltavex.api.connect.android.RequestListener;
import com.meltavex.api.connect.android.error.RenrenError;

// Renren request listener; reports the outcome on the creating thread
// and returns to the generate screen.
public final class RenrenUploadListener implements RequestListener {
    private ProgressDialog progressDialog;
    private SendActivity activity;
    /**
     * Captured in the constructor; the thread that creates the listener decides which callbacks
     * may run finishUpload directly.
     */
    private Thread creatorThread;

    RenrenUploadListener(SendActivity activity) {
        this.activity = activity;
        creatorThread = Thread.currentThread();
    }

    private void notifyOnUiThread(String outcome, String response) {
        // Callbacks from another thread are posted to the UI thread, since finishUpload touches
        // dialogs and starts an activity.
        if (Thread.currentThread() == creatorThread) {
            finishUpload(outcome);
        } else {
            activity.runOnUiThread(new RenrenCompleteRunnable(this,
                    outcome, response));
        }
    }

    final void finishUpload(String outcome) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only the exact string "Complete" sends message 1, while "RenrenError" and "Fault" both
        // send 0. Either way the user is then taken to GeneRateActivity and SendActivity finishes.
        if (outcome.equals("Complete")) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(0);
        }

        Intent intent = new Intent(activity, GeneRateActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onRenrenError(RenrenError e) {
        e.printStackTrace();
        notifyOnUiThread("RenrenError", e.toString());
    }

    @Override
    public final void onComplete(String response) {
        notifyOnUiThread("Complete", response);
    }

    @Override
    public final void onFault(Throwable e) {
        e.printStackTrace();
        notifyOnUiThread("Fault", e.toString());
    }
}
