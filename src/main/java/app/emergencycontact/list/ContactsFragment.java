/*
 * Screen listing emergency contacts, with an add button. onAttach creates the contacts holder, the
 * editor actions and the adapter. onCreateView inflates the layout, attaches the adapter and click
 * handlers, binds the add button's visibility to the contact limit, and starts observing the
 * contact list with ContactListObserver. The adapter must therefore exist before onCreateView
 * runs, since the view setup reads it.
 */
package app.emergencycontact.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.ContactsHolder;
import app.emergencycontact.EmergencyContactScreen;
import app.ui.base.LiveDataBindingFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.talnolor.android.R;

public class ContactsFragment extends LiveDataBindingFragment {
    public EmergencyContactScreen actions;
    public ContactListAdapter adapter;
    public ContactsHolder contactsHolder;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.contactsHolder = new ContactsHolder(getContext());
        this.actions = new EmergencyContactScreen(requireContext(), getViewNavigator(), this.contactsHolder);
        this.adapter = new ContactListAdapter(R.layout.haf_emergency_contact_row);
        this.keepAlive = true;
        setTitle(requireContext().getString(de.talnolor.common.R.string.haf_title_emergency_contacts));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.haf_screen_emergency_contact_overview, container, false);
        this.rootView = inflate;
        ((RecyclerView) inflate.findViewById(de.talnolor.common.R.id.emergency_contact_list)).setAdapter(this.adapter);
        ImageButton addButton = (FloatingActionButton) this.rootView.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add);
        if (addButton != null) {
            addButton.setOnClickListener(new AddContactClickListener(this));
        }
        ContactListAdapter contactListAdapter = this.adapter;
        if (contactListAdapter != null) {
            // Giving the adapter its host here enables row clicks; until then,
            // ContactRowClickListener ignores taps.
            contactListAdapter.host = new ContactListHost(this);
        }
        View findViewById3 = this.rootView.findViewById(de.talnolor.common.R.id.emergency_contact_fab_add);
        ContactsHolder contactsHolder = this.contactsHolder;
        // ContactsLiveData is created lazily on the holder and then reused, so the visibility
        // binding and the list observer below share one instance and one repository LiveData.
        if (contactsHolder.contactsLiveData == null) {
            contactsHolder.contactsLiveData = new ContactsLiveData(contactsHolder.repository);
        }
        // The add button's visibility follows contactLimitReached, which is true while more
        // contacts may be added.
        bindVisibility(findViewById3, contactsHolder.contactsLiveData.contactLimitReached);
        ContactsHolder contactsHolder2 = this.contactsHolder;
        if (contactsHolder2.contactsLiveData == null) {
            contactsHolder2.contactsLiveData = new ContactsLiveData(contactsHolder2.repository);
        }
        // Observing with the view lifecycle owner stops updates once the view is destroyed, even
        // though the fragment itself may be kept.
        contactsHolder2.contactsLiveData.contacts.observe(getViewLifecycleOwner(), new ContactListObserver(this));
        return this.rootView;
    }
}
