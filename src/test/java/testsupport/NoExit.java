package testsupport;

import java.security.Permission;

/**
 * The code calls System.exit in many places (quit, Next, crash report); under Robolectric that
 * would end the test JVM. A test that reaches one installs this, which refuses the exit and
 * keeps its status so the test can check what happened before it. Exits from outside the app's
 * code (the test runner's own) go through.
 */
public final class NoExit extends SecurityManager {
	/**
	 * Null until an exit is refused. Volatile because the exit can come from another thread.
	 */
	public static volatile Integer status;

	@SuppressWarnings("removal")
	public static void install() {
		// Reset on each install so that one test's status does not carry over to the next. The
		// manager itself is installed only once.
		status = null;
		if (!(System.getSecurityManager() instanceof NoExit)) {
			System.setSecurityManager(new NoExit());
		}
	}

	@Override
	public void checkExit(int exitStatus) {
		// Refuses the exit only when a frame of the app's packages is on the stack. It keeps the
		// status, then throws so that the caller unwinds.
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			if (frame.getClassName().startsWith("com.belvonex") || frame.getClassName().startsWith("com.dradalio")) {
				status = exitStatus;
				throw new SecurityException("System.exit(" + exitStatus + ") refused in tests");
			}
		}
	}

	/**
	 * Every other permission is allowed, so installing this changes nothing but exits.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}
}
