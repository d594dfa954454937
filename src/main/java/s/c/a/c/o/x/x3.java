/*
 * Pairs a Status with a c result, returned by x() and o(). v3.b builds one with a null c on
 * failure.
 */
package s.c.a.c.o.x;

import com.google.android.gms.common.api.Status;

import s.c.a.c.o.c;

public final class x3 implements s.c.a.c.o.a.a_2 {
    public final c f;
    public final Status g;

    public x3(Status status, c result) {
        this.g = status;
        this.f = result;
    }

    @Override
    public final c o() {
        return this.f;
    }

    @Override
    public final Status x() {
        return this.g;
    }
}
