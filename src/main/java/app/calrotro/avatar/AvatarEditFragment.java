/*
 * Shows the current avatar with a save button and an edit icon, all bound to one AvatarViewModel.
 * Tapping the avatar or the edit icon opens a bottom sheet menu whose choices go through
 * AvatarPicker. Tapping save stores the selection and leaves the screen. A back-press callback,
 * enabled while saveEnabled is true, asks for confirmation before leaving with unsaved changes.
 * onAttach must run before onCreateView, because the view binds to the viewModel and picker
 * created there.
 */
package app.calrotro.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.ui.base.LiveDataBindingFragment;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.common.R;

import androidx.lifecycle.MutableLiveData;

/**
 * Offers edit options for the avatar
 */
public class AvatarEditFragment extends LiveDataBindingFragment {

    public ImageView avatarIcon;
    public Button saveButton;
    public ImageView editIcon;

    public AvatarViewModel viewModel;

    public AvatarPicker picker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        keepAlive = true;
        // The picker gets this same model and hands it on to the select screen it opens, so both
        // screens work on one selection.
        viewModel = AvatarViewModel.get(requireActivity(), this);
        picker = new AvatarPicker(requireContext(), getViewNavigator(), viewModel);

        // unsavedChangesCallback starts with false. AvatarSaveEnabledObserver later sets it from
        // saveEnabled.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, unsavedChangesCallback);
    }

    /**
     * Sets up the avatar image, the edit icon and the save button
     *
     * @param savedInstanceState - information that retrieves a saved state
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(requireContext().getString(R.string.haf_kids_avatar_edit_screen_title));

        View view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_avatar_edit, container, false);

        avatarIcon = view.findViewById(R.id.calrotro_avatar_icon);
        saveButton = view.findViewById(R.id.calrotro_avatar_save_button);
        editIcon = view.findViewById(R.id.calrotro_avatar_edit_icon);

        LiveData<Drawable> imageLiveData = viewModel.avatarImage;
        // Any of these views may be missing from the layout, so every binding and listener below
        // is guarded by a null check.
        if (avatarIcon != null) CoroutineUtils.bindImageDrawable(avatarIcon, this, imageLiveData);

        MutableLiveData<Boolean> saveEnabled = viewModel.saveEnabled;
        if (saveButton != null) CoroutineUtils.bindEnabled(saveButton, this, saveEnabled);

        // saveEnabled drives both the save button and unsavedChangesCallback, so unsaved changes enable
        // both.
        viewModel.saveEnabled.observe(this, new AvatarSaveEnabledObserver(this));

        // Both icons open the same menu, and each gets its own listener instance.
        if (avatarIcon != null) avatarIcon.setOnClickListener(new AvatarIconMenuClickListener());
        if (editIcon != null) editIcon.setOnClickListener(new AvatarIconMenuClickListener());
        if (saveButton != null) saveButton.setOnClickListener(new AvatarEditClickListener(this));

        return view;
    }

    /**
     * Retrieves the appropriate menu and opens the bottom sheet menu
     */
    public class AvatarIconMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            AvatarPicker picker = AvatarEditFragment.this.picker;
            androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();

            // The menu listener is an inner class of the picker, so it carries that picker's
            // context, navigator and view model. This fragment is passed as the host for camera
            // and gallery requests.
            TalnolorBottomSheetMenu menu = new TalnolorBottomSheetMenu(
                    de.talnolor.android.R.menu.haf_calrotro_edit_avatar_image_menu,
                    picker.new AvatarPickerMenuListener(AvatarEditFragment.this)
            );
            menu.show(fragmentManager, "editAvatarIconMenu");
        }
    }

    /**
     * When enabled, this replaces normal back navigation with a confirm dialog. Yes restores
     * pendingAvatar as the selection and leaves. No has a null listener, so it only closes the
     * dialog and keeps the unsaved choice.
     */
    public final androidx.activity.OnBackPressedCallback unsavedChangesCallback = new androidx.activity.OnBackPressedCallback(false) {

        @Override
        public void handleOnBackPressed() {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setMessage(R.string.haf_kids_dialog_warning);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new AvatarDialogYesListener(AvatarEditFragment.this));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
            builder.show();
        }
    };
}
