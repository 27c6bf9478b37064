/*
 * Handles every button on ShareActivity, picking the next step from the clicked view's id. The
 * four posting services and email first need an active network. The posting services go to
 * SendActivity when stored credentials or a valid session exist, or else to that service's login
 * or authorization screen, and most of these paths also need mounted external storage. Save copies
 * the current picture into the app's folder on the SD card, email passes it to an ACTION_SEND
 * intent, and cancel returns to the screen named by activity.source.
 */
package com.belvonex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.belvonex.gif.CameraGifActivity;

import java.io.File;

// Listener processing all of clicking event on share buttons.
final class ShareButtonListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareButtonListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why each network
        // check tests for null before isAvailable.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        Intent intent = null;
        // Clicks on any id not listed here do nothing.
        switch (v.getId()) {
            case R.id.btnSina:
                // Sina needs both a saved account and access token; otherwise the user is sent to
                // log in first.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (SplashActivity.sharedPrefs != null) {
                        if (!SplashActivity.sharedPrefs.getString("account", "").equals("")
                                && !SplashActivity.sharedPrefs.getString("SINA_ACCESS_TOKEN", "").equals("")) {
                            intent = new Intent(activity, SendActivity.class);
                            intent.putExtra("platform", "sina");
                            // The target goes under a key built from the current data index; for
                            // example, index 3 gives "data[3][where_to_share]" = "sina". It is
                            // written only when SendActivity is chosen, not on the login path.
                            SplashActivity.settings.putString("data[" +
                                    SplashActivity.settings.getDataIndex() + "][where_to_share]", "sina");
                        } else {
                            intent = new Intent(activity, LoginActivity.class);
                        }
                    } else {
                        intent = new Intent(activity, LoginActivity.class);
                    }
                    // The storage check comes after the intent is chosen, so without mounted
                    // storage neither SendActivity nor the login screen opens, and only the
                    // sd_error toast shows.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        activity.launchWithSource(intent,
                                activity.source);
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.sd_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            activity.
                                    getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnKaixin:
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (SplashActivity.sharedPrefs != null) {
                        // Kaixin needs only a stored access token; without one, or without prefs,
                        // KaixinActivity opens instead.
                        if (!SplashActivity.sharedPrefs.getString
                                ("KAIXIN_ACCESS_TOKEN", "").equals("")) {
                            intent = new Intent(activity, SendActivity.class);
                            intent.putExtra("platform", "kaixin");
                            SplashActivity.settings.putString("data[" +
                                    SplashActivity.settings.getDataIndex() + "][where_to_share]", "kaixin");
                        } else {
                            intent = new Intent(activity, KaixinActivity.class);
                        }
                    } else {
                        intent = new Intent(activity, KaixinActivity.class);
                    }
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        activity.launchWithSource(intent,
                                activity.source);
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.sd_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnRenren:
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    // The SendActivity intent is built before the session check and is used on
                    // both Renren paths.
                    intent = new Intent(activity, SendActivity.class);

                    // A valid Renren session goes straight to SendActivity with platform "renren"
                    // after the storage check; the Renren paths record no share target.
                    if (activity.renrenApi.isSessionKeyValid()) {
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            intent.putExtra("platform", "renren");
                            activity.launchWithSource(intent,
                                    activity.source);
                        } else {
                            Toast.makeText(activity,
                                    activity.getString(R.string.sd_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without a valid session, SendActivity is launched with source
                        // "authrenren" and no platform extra. The authorize flow is then started
                        // with a RenrenShareAuthListener that keeps the original source, and this
                        // path does not check storage.
                        activity.launchWithSource(intent,
                                "authrenren");
                        RenrenShareAuthListener authRenrenListener = new
                                RenrenShareAuthListener(activity, "获取认证", activity.source);
                        activity.renrenApi.authorize(activity,
                                null, authRenrenListener);
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnTencent:
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (SplashActivity.sharedPrefs != null) {
                        // Tencent counts as signed in when "APPKEY" is stored, and the recorded
                        // target is "qq", not "tencent". TencentWeiboActivity opens when the key
                        // or the prefs are missing.
                        if (!SplashActivity.sharedPrefs.getString
                                ("APPKEY", "").equals("")) {
                            intent = new Intent(activity, SendActivity.class);
                            intent.putExtra("platform", "tencent");
                            SplashActivity.settings.putString("data[" +
                                    SplashActivity.settings.getDataIndex() + "][where_to_share]", "qq");
                        } else {
                            intent = new Intent(activity,
                                    TencentWeiboActivity.class);
                        }
                    } else {
                        intent = new Intent(activity,
                                TencentWeiboActivity.class);
                    }
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        activity.launchWithSource(intent,
                                activity.source);
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.sd_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.save_local:
                try {
                    // For a "gif" source the temp GIF is copied to a new file named by the current
                    // time in milliseconds. The break inside the try leaves the switch, so the
                    // JPEG copy below never runs for GIFs, and no success toast or share target
                    // follows.
                    if (activity.source != null &&
                            activity.source.equals("gif")) {
                        try {
                            File destPath = new File("/sdcard/相格/");
                            if (!destPath.exists()) {
                                destPath.mkdirs();
                            }
                            File srcPic = new File("/sdcard/相格/max_temp.gif");
                            File destPic = new File("/sdcard/相格/" +
                                    System.currentTimeMillis() + ".gif");
                            if (!destPic.exists()) {
                                destPic.createNewFile();
                            }
                            activity.copyFile(srcPic, destPic);
                            break;
                        } catch (Exception e) {
                            // Any error while making the folder or copying the GIF shows
                            // save_sd_error.
                            Toast.makeText(activity,
                                    R.string.save_sd_error,
                                    Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            break;
                        }
                    }
                    String destDir = "/sdcard/相格/";
                    // Every other source copies the fixed JPEG under a name chosen by
                    // ImageUtil.generateFileName for that folder.
                    String copyName = ImageUtil.generateFileName(destDir,
                            ".jpg");
                    if (ImageUtil.copyFile("/sdcard/相格/xiangge.jpg", destDir + copyName)) {
                        // After a successful copy, a media-mounted broadcast is sent for the
                        // external storage root, which on older platforms makes the media scanner
                        // rescan the card. "disk" is then recorded as the share target.
                        intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" +
                                        Environment.getExternalStorageDirectory()));
                        activity.sendBroadcast(intent);
                        SplashActivity.settings.putString("data[" +
                                SplashActivity.settings.getDataIndex() + "][where_to_share]", "disk");
                        Toast.makeText(activity,
                                activity.getString(R.string.save_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.sd_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Errors from the JPEG path are only printed, and the user sees no toast.
                    e.printStackTrace();
                }
                break;
            case R.id.btnEmail:
                // Email also requires a network and mounted storage, though the picture is only
                // attached by file URI and the send is left to whichever app handles ACTION_SEND.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    intent = new Intent(Intent.ACTION_SEND);
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                activity.getString(R.string.email_title));
                        intent.putExtra(Intent.EXTRA_TEXT,
                                activity.getString(R.string.email_text));
                        String imagePath =
                                "file:///sdcard/相格/xiangge.jpg";
                        if (activity.source != null &&
                                activity.source.equals("gif")) {
                            imagePath = "file:///sdcard/相格/max_temp.gif";
                        }
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse(imagePath));
                        intent.setType("image/*");
                        activity.launchWithSource(intent,
                                "email");
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.sd_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.net_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnCancel:
                // activity.source picks the screen to return to: "generate", "gif", "camera" and
                // "free" each map to one activity, which is started before ShareActivity finishes.
                if (activity.source != null &&
                        activity.source.equals("generate")) {
                    intent = new Intent(activity, GeneRateActivity.class);
                } else if (activity.source != null &&
                        activity.source.equals("gif")) {
                    intent = new Intent(activity, CameraGifActivity.class);
                } else if (activity.source != null &&
                        activity.source.equals("camera")) {
                    intent = new Intent(activity, ToFilter.class);
                } else if (activity.source != null &&
                        activity.source.equals("free")) {
                    intent = new Intent(activity, FreeActivity.class);
                } else if (activity.source != null &&
                        activity.source.equals("outside")) {
                    // For "outside", the exit action is broadcast. On API level 8 or later, a home
                    // intent with FLAG_ACTIVITY_NEW_TASK is built and System.exit(0) ends the
                    // process at once.
                    activity.sendBroadcast(
                            new Intent(activity.getString(R.string.exit_action)));
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        System.exit(0);
                    }
                }
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
