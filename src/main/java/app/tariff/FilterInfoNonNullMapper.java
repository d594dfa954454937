/*
 * Maps a TariffFilterInfo to true when one is present and to false for null, without looking at
 * its contents.
 */
package app.tariff;

import androidx.arch.core.util.Function;

public final class FilterInfoNonNullMapper<I, O> implements Function {
    public static final FilterInfoNonNullMapper INSTANCE = new FilterInfoNonNullMapper();

    @Override
    public Object apply(Object it) {
        return ((TariffFilterInfo) it) != null;
    }
}
