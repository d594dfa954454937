/*
 * Rebuilds an x1 by reading field headers while the data position is below end. Id 2 gives the int
 * and id 3 gives an o2 through o2.CREATOR, matching the ids that x1.writeToParcel uses.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class y1 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        int value = 0;
        o2 payloadHolder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & readInt;
            // Any other id goes to n0.r0. Missing fields leave 0 and null, and a repeated id keeps
            // its last value.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    n0.r0(parcel, readInt);
                } else {
                    payloadHolder = n0.u(parcel, readInt, o2.CREATOR);
                }
            } else {
                value = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new x1(value, payloadHolder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new x1[size];
    }
}
