package com.belvonex.uncaughtexception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import android.app.Activity;

import com.belvonex.CoreJobsTest;
import com.belvonex.GuideActivity;
import com.belvonex.SplashActivity;

import stubserver.StubServer;
import testsupport.NoExit;

/**
 * A crash in a fresh process is reported to the stub server and cleared from the store, and it
 * ends the process and its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreCrashReportTest {
	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void crashBeforeSplashIsSavedReportedAndClearedAndScreensFinish() throws Exception {
		server = StubServer.start();
		// Installed before the crash; the status it records is checked below.
		NoExit.install();
		// A fresh process: no store yet when the application starts; SplashActivity never runs.
		SplashActivity.settings = null;
		RuntimeEnvironment.getApplication().onCreate();
		Activity open = Robolectric.buildActivity(GuideActivity.class).setup().get();

		// The report thread starts in the crashing thread's group; its refused exit ends there.
		ThreadGroup group = new ThreadGroup("crashing") {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				if (!(e instanceof SecurityException)) {
					super.uncaughtException(t, e);
				}
			}
		};
		new Thread(group, () -> {
			throw new IllegalStateException("boom");
		}).start();

		// Waits for one report on /crach_log.
		Map<String, String> report = CoreJobsTest.received(server, "/crach_log", 1);
		assertTrue(report.get("info").contains("IllegalStateException: boom"));
		assertTrue(Long.parseLong(report.get("crach_time")) > 0);
		CoreJobsTest.waitFor(() -> NoExit.status != null);
		// Status 0 together with the killed pid shows the handler ends the process itself.
		assertEquals(Integer.valueOf(0), NoExit.status);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Once the report is sent, the saved log and time are cleared.
		assertEquals("", SplashActivity.settings.getCrashLog());
		assertEquals(0, SplashActivity.settings.getCrashTime());
		assertTrue(open.isFinishing());
	}
}
