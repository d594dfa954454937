/*
 * Rebuilds a u2 from a parcel by reading field headers while the data position is below end. Id 2
 * supplies an int and id 3 supplies a t0 through t0.CREATOR. newArray gives typed u2 arrays.
 */
package s.c.a.c.o.x;

import android.os.Parcel;
import android.os.Parcelable;

import r.z.n0;

public final class v2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n0.u0(parcel);
        int value = 0;
        t0 channelInfo = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            int fieldId = 65535 & readInt;
            // If id 2 or id 3 is missing, the int stays 0 and the t0 stays null. A repeated id
            // overwrites the earlier value, so the last one read wins.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    n0.r0(parcel, readInt);
                } else {
                    channelInfo = n0.u(parcel, readInt, t0.CREATOR);
                }
            } else {
                value = n0.k0(parcel, readInt);
            }
        }
        n0.D(parcel, end);
        return new u2(value, channelInfo);
    }

    @Override
    public final Object[] newArray(int size) {
        return new u2[size];
    }
}
