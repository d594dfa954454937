/*
 * Recycler adapter that renders each contact as one row of a single layout, filling in its image,
 * name and phone number and wiring a click handler that opens that contact. It reads only from its
 * contacts list, which ContactListObserver refills whenever new data arrives.
 */
package app.emergencycontact.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.ViewUtils;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends SingleLayoutAdapter {
    public ContactListHost host;
    /**
     * Backing list for positions and the item count. ContactListObserver clears and refills it in
     * place; the field is final, so the list object itself is never swapped.
     */
    public final List<EmergencyContact> contacts = new ArrayList<>();

    public ContactListAdapter(int layoutres) {
        super(layoutres);
    }

    @Override // app.view.adapter.SingleLayoutAdapter
    public void bindView(View view, int position) {
        EmergencyContact item = this.contacts.get(position);
        View findViewById = view.findViewById(R.id.emergency_contact_container);
        if (findViewById != null) {
            // A new listener is made on every bind, so a recycled row opens the contact it now
            // shows rather than the one bound to it earlier.
            findViewById.setOnClickListener(new ContactRowClickListener(this, item));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.emergency_contact_icon);
        Drawable drawable = item.getDrawable();
        int[] iArr = ViewUtils.VISIBILITY_VALUES;
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
        TextView textView = (TextView) view.findViewById(R.id.emergency_contact_name);
        String name = item.getName();
        if (textView != null) {
            textView.setText(name);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.emergency_contact_phonenumber);
        String phoneNumber = item.getPhoneNumber();
        if (textView2 != null) {
            textView2.setText(phoneNumber);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.contacts.size();
    }
}
