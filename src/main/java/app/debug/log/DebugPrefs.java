package app.debug.log;

import app.core.storage.SharedStorage;
import app.coroutine.util.CoroutineUtils;

import kotlin.Lazy;

public final class DebugPrefs {
    public static final Lazy prefStore = CoroutineUtils.lazy(DebugStoreProvider.INSTANCE);

    public static final boolean isPrefEnabled(String prefKey) {
        // Only the exact string "1" counts as enabled; null or any other value reads as false.
        return "1".equals(((SharedStorage) prefStore.getValue()).get(prefKey));
    }
}
