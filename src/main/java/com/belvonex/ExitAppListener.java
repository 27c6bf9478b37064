/*
 * Dialog button handler in SelectModeActivity that ends the app. It closes the dialog and
 * broadcasts the app's exit action. It then either shows the home screen, finishes the tracked
 * activities and ends the process, or on older platforms asks ActivityManager to restart the
 * package.
 */
package com.belvonex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.belvonex.uncaughtexception.CrashHandler;

// Exits the app: goes home and finishes all tracked activities,
// or restarts the package on older SDKs.
final class ExitAppListener implements DialogInterface.OnClickListener {
    final SelectModeActivity activity;

    ExitAppListener(SelectModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent;
        activity.sendBroadcast(new Intent(activity.getString(R.string.exit_action)));
        ActivityManager activityMgr = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Build.VERSION.SDK is the API level as a string and FROYO is level 8, so levels 8 and up
        // take the home-and-exit path.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Null entries in CrashHandler.activities are skipped; every other entry is finished
            // before System.exit.
            for (int i = 0; i < CrashHandler.activities.size(); i++) {
                if (CrashHandler.activities.get(i) != null) {
                    CrashHandler.activities.get(i).finish();
                }
            }
            System.exit(0);
        } else {
            activityMgr.restartPackage(activity.getPackageName());
        }
    }
}
