package app.push.ui;

import r.c.a.c.a;

/**
 * Inverts a Boolean; a null input throws NullPointerException on unboxing.
 */
public final class BooleanNegator implements a {
    public static final BooleanNegator INSTANCE = new BooleanNegator();

    @Override // r.c.a.c.a
    public final Object a(Object obj) {
        Boolean value = (Boolean) obj;
        return !value;
    }
}
