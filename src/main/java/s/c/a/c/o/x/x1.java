/*
 * Holds an int and an o2, written as field 2 and field 3, with the parcel flags passed along for
 * the o2. y1, its CREATOR, reads both back.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class x1 extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<x1> CREATOR = new y1();
    public final o2 g;
    public final int f;

    public x1(int value, o2 payload) {
        this.f = value;
        this.g = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = n0.H0(parcel, 20293);
        n0.o1(parcel, 2, 4);
        parcel.writeInt(this.f);
        n0.z0(parcel, 3, this.g, flags, false);
        n0.v1(parcel, header);
    }
}
