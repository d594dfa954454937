/*
 * Rebuilds a w2 from a parcel. The int comes from the last id 2 field read before the data
 * position reaches end, and stays 0 if there is none.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class x2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            if ((65535 & readInt) != 2) {
                // Any other id is passed to n0.r0 with its full header.
                n0.r0(parcel, readInt);
            } else {
                value = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new w2(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new w2[size];
    }
}
