package app.booking.serialization;

import u.y.c.l;

public final class HttpClientConfigBlock extends u.y.c.m implements u.y.b.l {
    public static final HttpClientConfigBlock INSTANCE = new HttpClientConfigBlock();

    public HttpClientConfigBlock() {
        super(1);
    }

    @Override // u.y.b.l
    public Object n(Object obj) {
        e.a.a.a.b.c.a config = (e.a.a.a.b.c.a) obj;
        l.e(config, "$receiver");
        // Each run builds a new instance configured by JsonConfigBlock, replacing whatever a_4
        // held.
        config.a_4 = new e.a.a.a.b.a.a(v.b.m.a.f(null, JsonConfigBlock.INSTANCE, 1));
        return u.s_2.a;
    }
}
