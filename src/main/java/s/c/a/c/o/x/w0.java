/*
 * Holds two ints and writes them into a parcel as field 2 and field 3. These are the ids that x0,
 * its CREATOR, reads back into first and second.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class w0 extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<w0> CREATOR = new x0();
    public final int f;
    public final int g;

    public w0(int first, int second) {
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
