/*
 * Rebuilds a w0 by reading field headers while the data position is below end. Id 2 goes into
 * first and id 3 into second, matching w0.writeToParcel.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class x0 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        int first = 0;
        int second = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & readInt;
            // Other ids go to n0.r0. A missing id leaves its int at 0, and a repeated id keeps the
            // last value read.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    n0.r0(parcel, readInt);
                } else {
                    second = n0.k0(parcel, readInt);
                }
            } else {
                first = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new w0(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new w0[size];
    }
}
