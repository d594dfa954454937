/*
 * Stores a switch's checked state in the shared key-value store under a fixed key, as the string
 * "1" when checked and "0" when not, then shows a toast and returns Unit. It is used as a Kotlin
 * one-argument callback.
 */
package app.debug.log;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.storage.KeyValueStore;

/**
 * Updates the value in the preference store and tells the user that a restart is needed.
 */
public final class DebugPrefSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String prefKey;
    public final Context context;

    @Override
    public Object invoke(Object o) {
        // Unboxing means a null argument throws, so callers must pass a Boolean.
        boolean checked = (Boolean) o;
        ((KeyValueStore) DebugPrefs.prefStore.getValue()).put(this.prefKey, checked ? "1" : "0");
        CoroutineUtils.showToast(this.context, de.talnolor.common.R.string.haf_debug_changes_need_restart, 1);
        return kotlin.Unit.INSTANCE;
    }

    public DebugPrefSetter(String prefKey, Context context) {
        super(1);
        this.prefKey = prefKey;
        this.context = context;
    }
}
