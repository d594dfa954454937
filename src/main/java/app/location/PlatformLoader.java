/*
 * Loads the PlatformKit implementation by class name once, when this class is initialized, and
 * forwards calls to it. If the class cannot be found, cast or instantiated, class initialization
 * fails.
 */
package app.location;

import de.talnolor.platform.PlatformKit;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformLoader {
	public static final PlatformKit platform;

	static {
		Object instance;
		try {
			instance = Class.forName("de.talnolor.platform.PlatformKitImpl").asSubclass(PlatformKit.class).newInstance();
			Intrinsics.checkNotNullExpressionValue(instance, "Class.forName(\"de.talnolor.\u2026.java)\n    .newInstance()");
		} catch (Throwable throwable) {
			// The throw keyword tells the compiler that this block ends here, so instance counts
			// as assigned below. The helper itself throws the original throwable unchanged.
			throw rethrowUnchecked(throwable);
		}
		platform = (PlatformKit)instance;
	}

	public static PlatformKit getInstance() {
		return platform;
	}

	public static void openStoreForApp(android.content.Context context, String appId, boolean newTask, int flags) {
		platform.openStoreForApp(context, appId, newTask, flags);
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
