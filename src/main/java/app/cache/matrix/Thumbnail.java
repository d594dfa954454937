/*
 * Parcelable record of one thumbnail: a time span, a label, an icon type with a value derived from
 * it, and an optional bitmap with its size. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, and CREATOR builds each instance through that constructor.
 */
package app.cache.matrix;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import de.talnolor.utils.GraphicUtils;

public class Thumbnail implements Parcelable {

    public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>()
    {
        @Override
        public Thumbnail createFromParcel(Parcel in)
        {
            return new Thumbnail(in);
        }

        @Override
        public Thumbnail[] newArray(int size)
        {
            return new Thumbnail[size];
        }
    };
    public String label;
    public long startTime;
    public long endTime;
    public int iconType;
    public int iconRes;
    public float iconHeight;
    public float iconWidth;
    public Bitmap icon;

    public Thumbnail(long startTime, long endTime, String label, int iconType, Bitmap icon)
    {
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.iconType = iconType;
        // iconRes is not taken from the caller; it is derived from iconType through
        // GraphicUtils.getLightColor.
        this.iconRes = GraphicUtils.getLightColor(iconType);
        this.icon = icon;
        // A null icon gives a size of 0 by 0; a bitmap 32 wide and 48 high gives iconHeight 48 and
        // iconWidth 32.
        this.iconHeight = icon != null ? icon.getHeight() : 0;
        this.iconWidth = icon != null ? icon.getWidth() : 0;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);

        parcel.writeString(label);

        parcel.writeInt(iconType);
        parcel.writeInt(iconRes);

        // writeValue also accepts a null bitmap, so a thumbnail without an icon still parcels, and
        // the read side casts the value back.
        parcel.writeValue(icon);

        parcel.writeFloat(iconHeight);
        parcel.writeFloat(iconWidth);
    }

    public Thumbnail(Parcel in)
    {
        // The read order must match writeToParcel exactly: two longs, a string, two ints, the
        // bitmap, then two floats; changing only one side misreads every later field.
        this.startTime = in.readLong();
        this.endTime = in.readLong();

        this.label = in.readString();

        this.iconType = in.readInt();
        this.iconRes = in.readInt();

        this.icon = (Bitmap) in.readValue(Bitmap.class.getClassLoader());

        this.iconHeight = in.readFloat();
        this.iconWidth = in.readFloat();
    }
}
