/*
 * Reads debug flags from a key-value store that is opened lazily. A flag counts as enabled only
 * when its stored value is the string "1".
 */
package app.debug.log;

import app.coroutine.util.CoroutineUtils;
import app.storage.KeyValueStore;

import kotlin.Lazy;

public final class DebugPrefs {
    public static final Lazy prefStore = CoroutineUtils.lazy(DebugStoreProvider.INSTANCE);

    public static final boolean isPrefEnabled(String prefKey) {
        // An absent key or any other value, such as "true", reads as disabled.
        return "1".equals(((KeyValueStore) prefStore.getValue()).get(prefKey));
    }
}
