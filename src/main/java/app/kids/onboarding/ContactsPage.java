/*
 * Onboarding page that collects one emergency contact: a photo, a name and a phone number. It
 * builds a ContactsHolder and an EmergencyContactScreen sharing it. createView binds the three
 * inputs to the holder's view model LiveData and observes the stored contacts, so the first one is
 * loaded into the form. The same view model serves as the page's enabled state and is saved in
 * performAction before the next step runs.
 */
package app.kids.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.coroutine.util.CoroutineUtils;
import app.emergencycontact.ContactsHolder;
import app.emergencycontact.EmergencyContactScreen;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.ui.view.ErasableEditText;

public class ContactsPage extends OnboardingPage {

    public View view;
    public final ContactsHolder contactsModel;
    public final EmergencyContactScreen photoMenu;

    public ContactsPage(ScreenFragment host, ViewNavigator navigation) {
        super(host);
        contactsModel = new ContactsHolder(getContext());
        photoMenu = new EmergencyContactScreen(getContext(), navigation, contactsModel);
    }

    @Override
    public View createView(ViewGroup container) {
        // The view is inflated once and reused, and the hints are only set then; the bindings and
        // observer below run on every call, as the pager may ask for the view again after removing
        // it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_calrotro_onboarding_page_help_contacts, container, false);
            ((ErasableEditText)view.findViewById(R.id.emergency_contact_input_name)).setEditTextHint(R.string.haf_kids_onboarding_hint_contact_name);
            ((ErasableEditText)view.findViewById(R.id.emergency_contact_input_phonenumber)).setEditTextHint(R.string.haf_kids_onboarding_hint_contact_phone);
        }

        view.findViewById(R.id.emergency_contact_photo_container).setOnClickListener(new ContactPhotoClickListener(this));
        CoroutineUtils.bindImageView((ImageView)view.findViewById(R.id.emergency_contact_image_photo), host, contactsModel.getViewModel().photoLiveData);
        CoroutineUtils.bindEditText(((ErasableEditText)view.findViewById(R.id.emergency_contact_input_name)).editText, host, contactsModel.getViewModel().nameLiveData);
        CoroutineUtils.bindEditText(((ErasableEditText)view.findViewById(R.id.emergency_contact_input_phonenumber)).editText, host, contactsModel.getViewModel().phoneLiveData);

        // Each change of the stored contacts goes through EmergencyContactObserver, which loads
        // the first contact, or none, into the view model.
        contactsModel.getViewModel().repository.getContacts().observe(host, new EmergencyContactObserver(this));

        return view;
    }

    @Override
    public EnabledState getState() {
        return contactsModel.getViewModel();
    }

    @Override
    public void performAction(Runnable next) {
        // save runs before next, so the contact is handed to the view model's save before the
        // pager moves.
        contactsModel.getViewModel().save();
        next.run();
    }
}
