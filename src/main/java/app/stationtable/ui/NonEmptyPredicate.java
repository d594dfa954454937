/*
 * Maps a CharSequence to true only when it is non-null and non-empty; INSTANCE holds no state.
 */
package app.stationtable.ui;

import android.text.TextUtils;

public final class NonEmptyPredicate implements androidx.arch.core.util.Function {

    public static final NonEmptyPredicate INSTANCE = new NonEmptyPredicate();

    @Override
    public final Object apply(Object value) {
        return !TextUtils.isEmpty((CharSequence) value);
    }
}
