package app.booking.serialization;

import u.y.c.l;

public final class NetworkRequestBlock extends u.y.c.m implements u.y.b.l {
    public final BookingRepository repository;

    public NetworkRequestBlock(BookingRepository bookingRepository) {
        super(1);
        this.repository = bookingRepository;
    }

    @Override // u.y.b.l
    public Object n(Object obj) {
        e.a.a.a.n0.d.a builder = (e.a.a.a.n0.d.a) obj;
        l.e(builder, "$receiver");
        // Each run installs a new LogCoroutine tied to this block, and so its repository,
        // replacing the builder's previous one.
        LogCoroutine block = new LogCoroutine(this, null);
        l.e(block, "block");
        builder.a = block;
        return u.s_2.a;
    }
}
