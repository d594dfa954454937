/*
 * Lets the user pick an image through a content chooser and hands it as a Bitmap to a
 * PhotoCallback, optionally masked with an overlay drawable. pickImage registers a one-shot
 * ResultHandler with the ActivityResultHost before starting the request with code 77. When that
 * code comes back, the handler unregisters itself and reads the bitmap either from the result
 * extras or from the returned URI. If loading the URI fails without read access, it shows a
 * snackbar whose action is an AppInfoClickListener.
 */
package app.display;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

import java.util.Objects;

import app.navigation.ActivityResultHost;
import app.navigation.ActivityResultListener;
import app.navigation.ViewNavigator;
import app.permission.StorageAndRationalePermissionChecker;
import app.coroutine.util.CoroutineUtils;

public class ImagePicker {
    public final PhotoCallback callback;
    public final Context context;
    public final ActivityResultHost host;
    public final ViewNavigator fragmentHolder;
    /**
     * Optional; when setOverlayResource has set it, each delivered bitmap first goes through
     * GraphicUtils.maskBitmap with it.
     */
    public Drawable overlay;

    public ImagePicker(Context context, ActivityResultHost host, ViewNavigator fragmentHolder, PhotoCallback callback) {
        this.host = host;
        this.context = context;
        this.fragmentHolder = fragmentHolder;
        this.callback = callback;
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ResultHandler resultHandler = new ResultHandler();
        // The listener is registered before the activity starts, so the result cannot arrive
        // unobserved.
        host.addResultListener(resultHandler);
        try {
            // 77 is the request code of the image pick
            host.startActivityForResult(intent, 77);
        } catch (ActivityNotFoundException e) {
            // No activity handles the intent, so the listener is removed again and the callback
            // never fires.
            host.removeResultListener(resultHandler);
        }
    }

    public ImagePicker setOverlayResource(int overlayResource) {
        // Returns this so the call can be chained after construction. It only affects results
        // handled after the call.
        overlay = context.getDrawable(overlayResource);
        return this;
    }

    public class ResultHandler implements ActivityResultListener {
        /**
         * Created with each handler, so once per pickImage call, using the picker's context.
         */
        public final StorageAndRationalePermissionChecker permissionChecker = new StorageAndRationalePermissionChecker(context);

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results with other request codes are ignored and leave the handler registered.
            if (requestCode != 77) {
                return;
            }
            // The handler is removed before the result code is checked, so a cancelled pick also
            // ends it.
            host.removeResultListener(this);

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // A bitmap in the "data" extra comes first; the content URI is read only when that
            // extra is absent.
            if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (overlay != null) {
                    bitmap = GraphicUtils.maskBitmap(bitmap, overlay);
                }
                callback.onPhoto(bitmap);
            } else if (data != null && data.getData() != null) {
                try {
                    // Decoding the URI can throw. Any exception goes to the catch below, and no
                    // callback is made.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());
                    if (overlay != null) {
                        bitmap = GraphicUtils.maskBitmap(bitmap, overlay);
                    }
                    callback.onPhoto(bitmap);
                } catch (Exception e) {
                    // The snackbar appears only when the result granted no URI read permission and
                    // external storage reading is not granted; otherwise the failure passes
                    // without notice.
                    if ((data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0 && !permissionChecker.checkManagedPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Fragment fragment = fragmentHolder.getView(true);
                        CoroutineUtils.makeSnackbar(
                                        Objects.requireNonNull(fragment).requireView(),
                                        R.string.haf_permission_external_storage_images_snackbar,
                                        Snackbar.LENGTH_LONG
                                )
                                .setAction(R.string.haf_permission_external_storage_snackbar_action, new AppInfoClickListener(ImagePicker.this))
                                .show();
                    }
                }
            }
        }
    }
}
