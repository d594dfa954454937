/*
 * Holds one int written as field 2 inside the n0.H0 and n0.v1 pair. y, its CREATOR, reads that id
 * back into the same value.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class x extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<x> CREATOR = new y();
    public final int f;

    public x(int value) {
        this.f = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = n0.H0(parcel, 20293);
        n0.o1(parcel, 2, 4);
        parcel.writeInt(this.f);
        n0.v1(parcel, header);
    }
}
