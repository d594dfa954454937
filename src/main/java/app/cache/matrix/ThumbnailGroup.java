/*
 * Parcelable group of thumbnails with title, subtitle and description texts. The list is written
 * behind a presence byte so that a null list survives the round trip, and the Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package app.cache.matrix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbnailGroup implements Parcelable {

    public static final Creator<ThumbnailGroup> CREATOR = new Creator<ThumbnailGroup>()
    {
        @Override
        public ThumbnailGroup createFromParcel(Parcel in)
        {
            return new ThumbnailGroup(in);
        }

        @Override
        public ThumbnailGroup[] newArray(int size)
        {
            return new ThumbnailGroup[size];
        }
    };
    /**
     * The three texts start empty unless they are set later or read from a parcel.
     */
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public ArrayList<Thumbnail> thumbnails;

    public ThumbnailGroup(ArrayList<Thumbnail> thumbnails)
    {
        this.thumbnails = thumbnails;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int i)
    {
        // Byte 0 marks a null list and byte 1 a present one; the list itself is written only in
        // the second case.
        if (thumbnails == null) {
            parcel.writeByte((byte) 0);
        }
        else {
            parcel.writeByte((byte) 1);
            parcel.writeList(thumbnails);
        }
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.description);
    }

    public ThumbnailGroup(Parcel in)
    {
        // Any byte other than 1 is read as a null list; a present list is rebuilt from the parcel
        // using Thumbnail's class loader for its elements.
        if (in.readByte() == 1) {
            thumbnails = new ArrayList<>();
            in.readList(thumbnails, Thumbnail.class.getClassLoader());
        }
        else {
            thumbnails = null;
        }
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
    }
}
