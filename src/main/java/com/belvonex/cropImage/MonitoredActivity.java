package com.belvonex.cropImage;

import android.app.Activity;

/**
 * Base of the crop screen.
 */
public class MonitoredActivity extends Activity {
}
