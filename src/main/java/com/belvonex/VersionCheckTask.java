/*
 * As a Runnable, fetches version JSON through StatsReporter and compares its "version_code" with
 * the installed package's versionCode. It sends message 0 to the activity's handler when the two
 * differ. Parse and package lookup errors are printed and ignored.
 */
package com.belvonex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvonex.net.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

// Version check task to run in background.
final class VersionCheckTask implements Runnable {
    final SplashActivity activity;

    VersionCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String versionInfo = StatsReporter.fetchVersionJson();
        // An empty reply skips the check, so no message is sent.
        if (!versionInfo.equals("")) {
            try {
                JSONObject versionDetailJson = new JSONObject(versionInfo);
                String curVersionCode = versionDetailJson.getString("version_code");
                PackageInfo pi = activity.getPackageManager().
                        getPackageInfo(activity.getPackageName(), 0);
                // Any difference counts, not only a newer server code. For example, installed 12
                // with a server value of "13" or "11" sends 0, while "12" sends nothing.
                if (pi.versionCode != Integer.parseInt(curVersionCode)) {
                    activity.handler.sendEmptyMessage(0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
