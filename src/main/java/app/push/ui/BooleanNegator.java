/*
 * Function that turns a Boolean into its negation, shared through a single instance.
 */
package app.push.ui;

import androidx.arch.core.util.Function;

public final class BooleanNegator implements Function {
    public static final BooleanNegator INSTANCE = new BooleanNegator();

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // The input must be non-null; unboxing null throws here.
        Boolean value = (Boolean) obj;
        return !value;
    }
}
