package app.booking.serialization;

import u.y.c.l;

/**
 * Shared configuration lambda: sets b to true and a to false on the builder it receives.
 */
public final class JsonConfigBlock extends u.y.c.m implements u.y.b.l {
    public static final JsonConfigBlock INSTANCE = new JsonConfigBlock();

    public JsonConfigBlock() {
        super(1);
    }

    @Override // u.y.b.l
    public Object n(Object obj) {
        v.b.q.c builder = (v.b.q.c) obj;
        l.e(builder, "$receiver");
        builder.b = true;
        builder.a = false;
        return u.s_2.a;
    }
}
