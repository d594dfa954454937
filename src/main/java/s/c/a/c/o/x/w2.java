/*
 * Holds one int and writes it as field 2, between the n0.H0 call and the n0.v1 call that takes its
 * result. x2, its CREATOR, reads id 2 back.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class w2 extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<w2> CREATOR = new x2();
    public final int f;

    public w2(int value) {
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
