/*
 * Rebuilds a y0 by reading field headers while the data position is below end. Id 2 gives the int
 * and id 3 gives an ArrayList of d through d.CREATOR, as y0.writeToParcel writes them.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import r.z.n0;

public final class z0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        ArrayList<d> list = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & readInt;
            // Other ids go to n0.r0. With no id 3 field the list stays null rather than empty, and
            // a repeated id keeps the last value.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    n0.r0(parcel, readInt);
                } else {
                    list = n0.y(parcel, readInt, d.CREATOR);
                }
            } else {
                value = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new y0(value, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new y0[size];
    }
}
