package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The device the ad SDK's tests run on: a mounted SD card and an IMEI; and waiting for its threads. */
public final class AdsTesting {
	/**
	 * Also the last path segment of the wall and store URLs that the app requests.
	 */
	public static final String IMEI = "860000000000017";

	/** Starts the stand-in server and gives the device an SD card and an IMEI. */
	public static StubServer start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		return StubServer.start();
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and runs the main looper between checks, so callbacks posted from
		// other threads get to run. Past 20 s it fails with the name of what it waited for.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting: " + what);
			}
			ShadowLooper.idleMainLooper();
		}
		// Idles once more after success, so work posted just before the condition held has run
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
	}
}
