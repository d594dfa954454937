/*
 * Negates a Boolean for LiveData mapping; a null input throws NullPointerException when it is
 * unboxed.
 */
package app.booking.ui;

public final class InvertBooleanMapper<I, O> implements androidx.arch.core.util.Function {
    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(!((Boolean) obj).booleanValue());
    }
}
