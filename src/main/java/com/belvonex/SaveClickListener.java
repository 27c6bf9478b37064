/*
 * Saves the collage when external storage is mounted and at least one bitmap exists. It picks an
 * output scale, has ImageUtil compose the cells into one bitmap and writes it as a JPEG at quality
 * 95. It then opens ShareActivity, runs the activity as a new thread and sets suppressInput. No
 * storage, no bitmaps, a failed write, lack of memory or another exception each show a short
 * toast.
 */
package com.belvonex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.belvonex.prefs.PreferenceStore;

final class SaveClickListener implements View.OnClickListener {

    final GeneRateActivity activity;

    SaveClickListener(GeneRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (GeneRateActivity.bitmaps.size() == 0)
                Toast.makeText(activity, activity.getString(R.string.image_constraint_recover),
                        Toast.LENGTH_SHORT).show();
            else
                try {
                    // Output scale is 2.6666667 (8/3) in viewMode 2 and 2 otherwise, replaced by
                    // 1.3333334 (4/3) when the stored pintukey value is 0.
                    float sizeScale = activity.viewMode == 2 ? 2.6666667F : 2.0F;
                    // Settings are created here if they are still unset, so the lookup below has
                    // an object to read.
                    if (SplashActivity.settings == null)
                        SplashActivity.settings = new PreferenceStore(activity);
                    if (SplashActivity.settings.getInt("pintukey") == 0)
                        sizeScale = 1.3333334F;
                    Bitmap bitmap = ImageUtil.composeCollage(GeneRateActivity.bitmaps, sizeScale,
                            activity.viewMode, activity.cellCount, activity.cellData,
                            activity.cellPoints, activity.transformMatrix, activity.densityScale,
                            activity.backgroundBitmap, activity.database);
                    if (!ImageUtil.saveBitmap("/sdcard/\u76F8\u683C/", "xiangge.jpg", bitmap, 95,
                            "jpg")) {
                        Toast.makeText(activity, activity.getString(R.string.tmp_save_fail),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        // ShareActivity receives from=outside when action is set and from=generate
                        // otherwise; with action set this screen also finishes.
                        if (activity.action != null)
                            intent.putExtra("from", "outside");
                        else
                            intent.putExtra("from", "generate");
                        activity.startActivity(intent);
                        // The usage record of this session is written once the collage is shared.
                        new Thread(activity).start();
                        activity.suppressInput = true;
                        if (activity.action != null)
                            activity.finish();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // show this toast instead of ending the app.
                    Toast.makeText(activity,
                            activity.getString(R.string.save_out_of_memory_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception ex) {
                    Toast.makeText(activity, activity.getString(R.string.tmp_save_fail),
                            Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
        } else {
            Toast.makeText(activity, activity.getString(R.string.sd_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
