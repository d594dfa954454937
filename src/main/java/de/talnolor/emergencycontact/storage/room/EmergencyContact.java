package de.talnolor.emergencycontact.storage.room;

import android.graphics.drawable.Drawable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One emergency contact as the emergency_contact table holds it: name, phone number and the id of
 * its picture in the bitmap store. The picture itself (drawable) is kept in memory only; the
 * repository loads it from the bitmap store and saves it there.
 */
@Entity(tableName = "emergency_contact")
public class EmergencyContact {

    @PrimaryKey(autoGenerate = true)
    private int uid;

    @ColumnInfo(name = "phone_number")
    private String phoneNumber;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "bitmap_storage_id")
    private int bitmapStorageId;

    @Ignore
    private Drawable drawable;

    public EmergencyContact(String name, String phoneNumber, int bitmapStorageId) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.bitmapStorageId = bitmapStorageId;
    }

    /**
     * A new contact with its picture; the picture gets its storage id when the repository saves it.
     */
    @Ignore
    public EmergencyContact(String name, String phoneNumber, Drawable drawable) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.drawable = drawable;
    }

    /**
     * A copy to edit, so the loaded contact stays as it was until it is saved.
     */
    @Ignore
    public EmergencyContact(EmergencyContact other) {
        this.uid = other.uid;
        this.name = other.name;
        this.phoneNumber = other.phoneNumber;
        this.bitmapStorageId = other.bitmapStorageId;
        this.drawable = other.drawable;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitmapStorageId() {
        return bitmapStorageId;
    }

    public void setBitmapStorageId(int bitmapStorageId) {
        this.bitmapStorageId = bitmapStorageId;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
