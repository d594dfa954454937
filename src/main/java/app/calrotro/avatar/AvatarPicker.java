package app.calrotro.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MenuItem;

import app.coroutine.util.CoroutineUtils;
import app.display.ImagePicker;
import app.display.PhotoCallback;
import app.display.PhotoShooter;
import app.navigation.ViewNavigator;
import app.ui.base.ScreenFragment;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.common.R;

import java.util.Objects;

/**
 * Lets the user pick an avatar from the list, from the camera or from the gallery.
 */
public class AvatarPicker {

    public final AvatarViewModel viewModel;
    public final Context context;
    public final ViewNavigator navigation;

    /**
     * Provide picker with a context, a screen navigation and a view model
     *
     * @param context - the picker's context
     *
     * @param navigation - the navigation used to switch screens
     *
     * @param viewModel - view model
     */
    public AvatarPicker(Context context, ViewNavigator navigation, AvatarViewModel viewModel) {
        this.viewModel = viewModel;
        this.context = context;
        this.navigation = navigation;
    }

    //in order to listen to actions on photo ready and avatar menu
    public class AvatarPickerMenuListener implements NavigationView.OnNavigationItemSelectedListener, PhotoCallback {

        public final ScreenFragment fragment;

        public AvatarPickerMenuListener(ScreenFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the avatar selection screen, or takes a photo from the device's camera or from the gallery.
         *
         * @param menuItem - menu item selected
         */
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            int menuItemId = menuItem.getItemId();
            if (menuItemId == R.id.calrotro_action_choose_avatar) {
                // The list screen shares this view model, so an avatar picked there lands in
                // selectedAvatar.
                navigation.replaceScreen(new AvatarSelectFragment(viewModel), null, 7);

            } else if (menuItemId == R.id.calrotro_action_camera) {
                // The mask drawable must exist. requireNonNull fails here, before the camera
                // launches.
                PhotoShooter photoShooter = new PhotoShooter(
                        context, fragment,
                        fragment,
                        this,
                        Objects.requireNonNull(context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask))
                );
                photoShooter.launchCamera();

            } else if (menuItemId == R.id.calrotro_action_gallery) {
                ImagePicker imagePicker = new ImagePicker(context, fragment, navigation, this);
                // The gallery uses the same mask as the camera, so both sources give the same
                // overlay.
                imagePicker.setOverlayResource(de.talnolor.android.R.drawable.haf_emoji_mask);

                imagePicker.pickImage();
            }
            // Every item id reports as handled, including unknown ones.
            return true;
        }

        @Override
        public void onPhoto(Bitmap bitmap) {
            // A null bitmap is ignored and the current selection stays.
            if (bitmap != null) {
                // A null name makes Avatar generate one, so the photo differs from the listed
                // avatars and from earlier photos.
                viewModel.selectAvatar(
                        new Avatar(null, new BitmapDrawable(context.getResources(), bitmap))
                );
            }
        }

        @Override
        public void onFailure() {
            // A failure only informs the user and logs. The selection is unchanged.
            CoroutineUtils.showToast(context, R.string.haf_ralnevik_photo_error, 1);
            Log.e("CalroTroAvatar", "cant take photo");
        }
    }

}
