/*
 * Maps a page position to whether it is above zero; being stateless it is shared through one
 * static instance.
 */
package app.kids.onboarding;

import androidx.arch.core.util.Function;

public final class IsPositiveFunction implements Function {

    public static final IsPositiveFunction instance = new IsPositiveFunction();

    @Override
    public final Object apply(Object obj) {
        return ((Integer)obj) > 0;
    }
}
