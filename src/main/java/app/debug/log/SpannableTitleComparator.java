/*
 * Orders SpannableStringBuilder values by their plain text and ignores spans. Elements of any
 * other type fail with a ClassCastException at the cast.
 */
package app.debug.log;

import android.text.SpannableStringBuilder;

import app.coroutine.util.CoroutineUtils;

import java.util.Comparator;

public final class SpannableTitleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return CoroutineUtils.compareValues(((SpannableStringBuilder) first).toString(), ((SpannableStringBuilder) second).toString());
    }
}
