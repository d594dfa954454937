/*
 * Rebuilds a v1 from a parcel by reading field headers while the data position is below end. Id 2
 * gives the int, id 3 gives a ParcelFileDescriptor through its CREATOR, and any other id goes to
 * n0.r0 with its header.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import r.z.n0;

public final class w1 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        int value = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & readInt;
            // With no id 2 or id 3 field, the int stays 0 and the descriptor stays null. A
            // repeated id keeps the last value read.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    n0.r0(parcel, readInt);
                } else {
                    parcelFileDescriptor = n0.u(parcel, readInt, ParcelFileDescriptor.CREATOR);
                }
            } else {
                value = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new v1(value, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new v1[size];
    }
}
