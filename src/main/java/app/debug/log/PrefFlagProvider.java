/*
 * Zero-argument function that reports whether one debug preference key is enabled. It calls
 * DebugPrefs.isPrefEnabled on every invoke, so it reflects the value stored at that moment.
 */
package app.debug.log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PrefFlagProvider extends Lambda implements Function0 {
    public final String prefKey;

    public PrefFlagProvider(String prefKey) {
        super(0);
        this.prefKey = prefKey;
    }

    @Override
    public Object invoke() {
        return DebugPrefs.isPrefEnabled(this.prefKey);
    }
}
