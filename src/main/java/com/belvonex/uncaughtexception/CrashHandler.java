/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it saves
 * the stack trace and crash time in the shared preference store, then finishes every registered
 * activity. Meanwhile a background thread posts the saved data and device details to the stats
 * reporter, clears the data and kills the process. register() must run first to install it.
 */
package com.belvonex.uncaughtexception;

import android.app.Activity;
import android.os.Handler;

import com.belvonex.SplashActivity;
import com.belvonex.net.StatsReporter;
import com.belvonex.prefs.PreferenceStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CrashHandler extends Activity
        implements Runnable, Thread.UncaughtExceptionHandler {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CrashHandler instance;

    /**
     * Activities that uncaughtException finishes on a crash; callers add to this list themselves.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    private CrashHandler() {
    }

    private Handler handler = new CrashHandlerHandler(this);

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Stores the time in whole seconds, so 5123 ms becomes 5.
     */
    private void saveCrashLog(Throwable ex) {

        if (SplashActivity.settings == null) {
            SplashActivity.settings = new PreferenceStore(this.getApplicationContext());
        }
        SplashActivity.settings.setCrashTime(System.currentTimeMillis() / 1000);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Writes the full trace, including any causes, into the string buffer.
        ex.printStackTrace(pw);
        SplashActivity.settings.setCrashLog(sw.toString());

        // The upload runs on its own thread, so this returns at once and uncaughtException goes on
        // to finish the activities.
        new Thread(this).start();
    }

    public final void register() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void run() {

        List<NameValuePair> crashlist = new ArrayList<NameValuePair>();

        crashlist.add(new BasicNameValuePair(
                "client_type", "android"));
        crashlist.add(new BasicNameValuePair(
                "app_version", "3.1.0"));
        crashlist.add(new BasicNameValuePair(
                "client_system_version", android.os.Build.VERSION.RELEASE));
        crashlist.add(new BasicNameValuePair(
                "device_model", android.os.Build.MODEL));
        // Reads back the values saveCrashLog stored, which also made sure settings was set.
        crashlist.add(new BasicNameValuePair(
                "info", SplashActivity.settings.getCrashLog()));
        crashlist.add(new BasicNameValuePair(
                "crach_time", String.valueOf(SplashActivity.settings.getCrashTime())));

        StatsReporter.send(crashlist, "crach_log");

        if (SplashActivity.settings == null) {
            SplashActivity.settings = new PreferenceStore(this.getApplicationContext());
        }
        // Stored crash data is cleared only after send returns.
        SplashActivity.settings.clearCrashMessage();
        SplashActivity.settings.resetCrashTime();

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);

        handler.sendEmptyMessage(0);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        // Null entries are skipped.
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != null)
                activities.get(i).finish();
        }
    }

}
