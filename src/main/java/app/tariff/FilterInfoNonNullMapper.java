package app.tariff;

import r.c.a.c.a;

/**
 * Maps a filter state to whether it is non-null. It never yields null itself.
 */
public final class FilterInfoNonNullMapper<I, O> implements a {
    public static final FilterInfoNonNullMapper INSTANCE = new FilterInfoNonNullMapper();

    @Override
    public Object a(Object it) {
        return ((TariffFilterInfo) it) != null;
    }
}
