/*
 * Links the contact screens to navigation and to one shared form. showContactEditor loads the
 * contact into the holder's view model and then pushes the editor with it. ImageMenuListener
 * starts the camera or gallery flow and writes the resulting picture into that same view model's
 * photo LiveData. Both paths go through saveController.getViewModel(), which creates the model
 * once, so the editor and the photo callbacks work on the same form.
 */
package app.emergencycontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import app.coroutine.util.CoroutineUtils;
import app.display.ImagePicker;
import app.display.PhotoCallback;
import app.display.PhotoShooter;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import app.emergencycontact.edit.EmergencyContactEditFragment;
import app.emergencycontact.edit.EmergencyContactViewModel;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

/**
 * What the emergency contact screens do: open the editor for a contact (null for a new one) and
 * take the contact's photo from the camera or the gallery into the form.
 */
public class EmergencyContactScreen {

    public final Context context;
    public final ViewNavigator navigator;
    /**
     * Owns the single form view model that both the editor and the photo callbacks write to.
     */
    public final ContactsHolder saveController;

    public EmergencyContactScreen(Context context, ViewNavigator navigator, ContactsHolder saveController) {
        this.context = context;
        this.navigator = navigator;
        this.saveController = saveController;
    }

    public void showContactEditor(EmergencyContact contact) {
        EmergencyContactViewModel viewModel = saveController.getViewModel();
        // The contact is loaded before the fragment is created, so the editor opens with the form
        // already filled in.
        viewModel.loadContact(contact);
        navigator.showView(new EmergencyContactEditFragment(this, viewModel), 7);
    }

    /**
     * The photo menu's choice: the camera or the gallery; the photo taken becomes the contact's.
     */
    public class ImageMenuListener implements NavigationView.OnNavigationItemSelectedListener, PhotoCallback {

        public final ScreenFragment fragment;

        public ImageMenuListener(ScreenFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.calrotro_action_camera) {
                // Both flows use the same mask drawable and report back to this listener through
                // onPhoto or onFailure.
                new PhotoShooter(context, fragment, fragment, this,
                        context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask)).launchCamera();
            } else if (menuItem.getItemId() == R.id.calrotro_action_gallery) {
                new ImagePicker(context, fragment, navigator, this)
                        .setOverlayResource(de.talnolor.android.R.drawable.haf_emoji_mask)
                        .pickImage();
            }
            // Returns true for every item, including items that match neither action.
            return true;
        }

        @Override
        public void onPhoto(Bitmap bitmap) {
            // A null bitmap is ignored and the current photo stays. setValue is LiveData's
            // main-thread setter.
            if (bitmap != null) {
                saveController.getViewModel().photoLiveData.setValue(new BitmapDrawable(context.getResources(), bitmap));
            }
        }

        @Override
        public void onFailure() {
            // A failure only shows a toast, and the form's photo is left unchanged.
            CoroutineUtils.showToast(context, R.string.haf_ralnevik_photo_error, 1);
        }
    }
}
