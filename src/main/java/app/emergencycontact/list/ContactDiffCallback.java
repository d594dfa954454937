/*
 * Tells DiffUtil how two contact lists differ. Items match by uid, and matched items count as
 * unchanged when their name, phone number and bitmap storage id are all equal.
 */
package app.emergencycontact.list;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public class ContactDiffCallback extends DiffUtil.Callback {
    public List<EmergencyContact> newList;
    public List<EmergencyContact> oldList;

    public ContactDiffCallback(List<EmergencyContact> old, List<EmergencyContact> updated) {
        this.oldList = old;
        this.newList = updated;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getOldListSize() {
        // A null list counts as empty, so a diff against no previous data reports every new
        // contact as inserted.
        List<EmergencyContact> list = this.oldList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getNewListSize() {
        List<EmergencyContact> list = this.newList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: with old [uid 1, uid 2] and new [uid 2], uid 2 is matched and uid 1 is reported
        // as removed.
        return this.oldList.get(oldItemPosition).getUid() == this.newList.get(newItemPosition).getUid();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        EmergencyContact oldItem = this.oldList.get(oldItemPosition);
        EmergencyContact newItem = this.newList.get(newItemPosition);
        // The drawable itself is not compared; a changed image shows up here only through a
        // different bitmap storage id.
        return oldItem.getName().contentEquals(newItem.getName()) && oldItem.getPhoneNumber().contentEquals(newItem.getPhoneNumber()) && oldItem.getBitmapStorageId() == newItem.getBitmapStorageId();
    }
}
