package app.booking.ui;

public final class InvertBooleanMapper<I, O> implements r.c.a.c.a {
    @Override
    public final Object a(Object obj) {
        // A null input throws NullPointerException on unboxing.
        return Boolean.valueOf(!((Boolean) obj).booleanValue());
    }
}
