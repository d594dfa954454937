/*
 * Holds one int written as field 2, between n0.H0 and the n0.v1 call given its result. a0 is set
 * as its CREATOR.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class z extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<z> CREATOR = new a0();
    public final int f;

    public z(int value) {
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
