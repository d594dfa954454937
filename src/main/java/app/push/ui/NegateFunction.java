package app.push.ui;

import androidx.arch.core.util.Function;

/**
 * The opposite of a flag; null counts as false, so it gives true.
 */
public final class NegateFunction implements Function<Boolean, Boolean> {
    public static final NegateFunction INSTANCE = new NegateFunction();

    private NegateFunction() {
    }

    @Override
    public Boolean apply(Boolean value) {
        return value != Boolean.TRUE;
    }
}
