/*
 * Negates a Boolean for LiveData mapping and passes null through unchanged; INSTANCE is a shared
 * instance that holds no state.
 */
package app.tariff;

import androidx.arch.core.util.Function;

public final class BooleanNegateMapper<I, O> implements Function {
    public static final BooleanNegateMapper INSTANCE = new BooleanNegateMapper();

    @Override
    public Object apply(Object it) {
        Boolean value = (Boolean)it;
        return value != null ? (Boolean)(!Boolean.valueOf(value)) : (Boolean)null;
    }
}
