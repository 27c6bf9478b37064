package testsupport;

import java.security.Permission;

/**
 * The code calls System.exit in many places (quit, Next, crash report); under Robolectric that
 * would end the test JVM. A test that reaches one installs this, which refuses the exit and
 * keeps its status so the test can check what happened before it.
 */
public final class NoExit extends SecurityManager {
	public static volatile Integer status;

	@SuppressWarnings("removal")
	public static void install() {
		status = null;
		if (!(System.getSecurityManager() instanceof NoExit)) {
			System.setSecurityManager(new NoExit());
		}
	}

	@Override
	public void checkExit(int exitStatus) {
		status = exitStatus;
		throw new SecurityException("System.exit(" + exitStatus + ") refused in tests");
	}

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}
}
