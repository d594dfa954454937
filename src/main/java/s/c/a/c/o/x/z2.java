/*
 * Holds two ints and writes f as field 2 and then g as field 3, whatever order the fields are
 * declared in. a3 is set as its CREATOR.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class z2 extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<z2> CREATOR = new a3();

    public final int g;

    public final int f;

    public z2(int first, int second) {
        this.f = first;
        this.g = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = n0.H0(parcel, 20293);
        n0.o1(parcel, 2, 4);
        parcel.writeInt(this.f);
        n0.o1(parcel, 3, 4);
        parcel.writeInt(this.g);
        n0.v1(parcel, header);
    }
}
