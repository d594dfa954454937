/*
 * Opens the shared storage named "DEBUG". DebugPrefs wraps the single INSTANCE in a lazy, so the
 * store is fetched on the first flag read.
 */
package app.debug.log;

import app.net.PushManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DebugStoreProvider extends Lambda implements Function0 {
    public static final DebugStoreProvider INSTANCE = new DebugStoreProvider();

    public DebugStoreProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return PushManager.getSharedStorage("DEBUG");
    }
}
