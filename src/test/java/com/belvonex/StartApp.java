package com.belvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import stubserver.StubServer;

/**
 * The start command (README): starts SplashActivity as the launcher would, lets its 2-second timer
 * open SelectModeActivity, writes a screenshot of each screen to target/screens/ and prints the
 * screen reached. It is also the test of the start job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private StubServer server;

	/**
	 * Each test gets its own stub server, stopped afterwards.
	 */
	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashOpensHomeScreenWithItsFiveViews() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		screenshot(splash);
		Intent next = null;
		// Waits in real time, idling the main looper every 50 ms so posted work runs; 10 s bounds
		// a timer that never fires.
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash timer opens the next screen", next);
		assertEquals(SelectModeActivity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(SelectModeActivity.class, next).setup().get();
		screenshot(home);
		for (int id : new int[] { R.id.btnSetting, R.id.btnMore, R.id.selectPhotoView, R.id.takePhotoView, R.id.gifView }) {
			assertTrue(home.findViewById(id).isShown());
		}
		System.out.println("Screen reached: " + home.getClass().getName());
	}

	/**
	 * Idling first lets pending layout run. A root still 0 wide or high would make createBitmap
	 * throw.
	 */
	static void screenshot(Activity activity) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Named by the screen's simple class name, so a second shot of the same screen overwrites
		// the first.
		FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
