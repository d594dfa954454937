/*
 * Hosts the form for creating or editing one emergency contact and binds its views to
 * EmergencyContactViewModel. onCreateView inflates the layout, wires the click listeners and
 * observes the view model's LiveData with the view lifecycle owner, so bindings end with the view
 * while the view model keeps the form state. The back callback starts disabled and is switched by
 * BackEnabledObserver from canSave, so a back press only triggers the leave prompt when the form
 * holds valid changes. Saving and deleting go through the listener classes, which reach back into
 * this fragment's public fields.
 */
package app.emergencycontact.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.emergencycontact.EmergencyContactScreen;
import app.ui.base.LiveDataBindingFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.utils.AppUtils;

public class EmergencyContactEditFragment extends LiveDataBindingFragment
{

    // Asks before leaving the screen with unsaved changes
    public androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(false)
    {
        @Override
        public void handleOnBackPressed()
        {
            // The keyboard is hidden first so it does not stay over the dialog.
            AppUtils.hideKeyboard(getContext(), contentView);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setMessage(de.talnolor.common.R.string.haf_emergency_ask_leave_without_save);
            builder.setPositiveButton(
                    de.talnolor.common.R.string.haf_kids_leave,
                    new ScreenBackListener(
                            EmergencyContactEditFragment.this));
            builder.setNegativeButton(de.talnolor.common.R.string.haf_kids_stay, null);
            builder.show();
        }
    };
    public EmergencyContactScreen host;
    public EmergencyContactViewModel viewModel;

    public View contentView;                               // The root view

    public ImageView photoView;                            // Image for the contact
    public ImageView editPhotoView;                        // Image for the contact edit
    public ErasableEditText nameInput;                     // Edit text for the contact name
    public ErasableEditText phoneInput;                    // Edit text for the contact phone number

    public Button saveButton;                              // Button saving the changes
    public Button deleteButton;                            // Button deleting a contact

    public EmergencyContactEditFragment(
            EmergencyContactScreen host,
            EmergencyContactViewModel viewModel)
    {
        this.host = host;
        this.viewModel = viewModel;
        // The constructor takes host and view model directly, so both are set before any lifecycle
        // callback runs.
        keepAlive = true;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registering with this fragment as owner removes the callback automatically when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backCallback);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        setTitle(getContext().getString(
                de.talnolor.common.R.string.haf_title_emergency_contacts));

        contentView = inflater.inflate(
                de.talnolor.android.R.layout.haf_screen_emergency_contact_edit,
                container,
                false);

        // Init text fields, hint fields and buttons
        photoView = contentView.findViewById(de.talnolor.common.R.id.emergency_contact_image_photo);
        editPhotoView =
                contentView.findViewById(de.talnolor.common.R.id.emergency_contact_edit_photo);
        nameInput = contentView.findViewById(de.talnolor.common.R.id.emergency_contact_input_name);
        phoneInput =
                contentView.findViewById(de.talnolor.common.R.id.emergency_contact_input_phonenumber);

        saveButton = contentView.findViewById(de.talnolor.common.R.id.emergency_contact_button_save);
        deleteButton =
                contentView.findViewById(de.talnolor.common.R.id.emergency_contact_button_delete);

        saveButton.setVisibility(View.VISIBLE);

        // Each view is null-checked before use, so layouts without a photo, save or delete view
        // still inflate and bind.
        if (photoView != null)
        {
            photoView.setOnClickListener(new ContactImageClickListener());
        }
        if (editPhotoView != null)
        {
            editPhotoView.setOnClickListener(new ContactImageClickListener());
        }
        if (saveButton != null)
        {
            saveButton.setOnClickListener(new ContactSaveClickListener(this));
        }
        if (deleteButton != null)
        {
            deleteButton.setOnClickListener(new ContactDeleteClickListener(this));

        }

        // Bound to the view lifecycle owner, like canSave further down.
        viewModel.contactTitle.observe(getViewLifecycleOwner(), new ContactStateObserver(this));
        bindErasableText(nameInput, viewModel.nameLiveData);
        bindErasableText(phoneInput, viewModel.phoneLiveData);
        if (photoView != null)
        {
            CoroutineUtils.bindImageView(photoView, getViewLifecycleOwner(), viewModel.photoLiveData);
        }
        if (saveButton != null)
        {
            // The save button's enabled state follows canSave, the same value that drives the back
            // callback below.
            CoroutineUtils.bindEnabled(saveButton, getViewLifecycleOwner(), viewModel.canSave);
        }
        // The delete button is visible only while an existing contact is being edited.
        bindVisibility(deleteButton, viewModel.isEditing);

        viewModel.canSave.observe(getViewLifecycleOwner(), new BackEnabledObserver(this));
        return contentView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppUtils.hideKeyboard(getContext(), contentView);
    }

    /**
     * Opens the image options menu when either the photo or its edit icon is tapped; the chosen
     * item is handled by the host's ImageMenuListener for this fragment.
     */
    public class ContactImageClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            new TalnolorBottomSheetMenu(
                    de.talnolor.android.R.menu.haf_emergency_contacts_edit_contact_image_menu,
                    host.new ImageMenuListener(
                            EmergencyContactEditFragment.this
                    )).show(getChildFragmentManager(), "editContactIconMenu");
        }
    }
}
