/*
 * Holds an int and a list of d, written as field 2 and field 3. z0, its CREATOR, reads the list
 * back through d.CREATOR into an ArrayList.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import r.z.n0;

public final class y0 extends s.c.a.c.e.o.q.a {
    public static final Parcelable.Creator<y0> CREATOR = new z0();
    public final List<d> g;
    public final int f;

    public y0(int value, List<d> list) {
        this.f = value;
        this.g = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = n0.H0(parcel, 20293);
        n0.o1(parcel, 2, 4);
        parcel.writeInt(this.f);
        n0.C0(parcel, 3, this.g, false);
        n0.v1(parcel, header);
    }
}
