/*
 * Captures a photo with the system camera and delivers it scaled, rotated upright and masked by an
 * overlay drawable. launchCamera starts the capture intent, which writes to a fixed cache file
 * exposed through a FileProvider; a SecurityException instead routes through a camera permission
 * request. The instance registers itself as a result listener on the host before launching and
 * removes itself when the launch fails or the result arrives. onActivityResult then decodes the
 * same file, applies EXIF rotation and the overlay mask, deletes the file and hands the bitmap to
 * the callback.
 */
package app.display;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.navigation.ActivityResultHost;
import app.navigation.ActivityResultListener;
import app.permission.CameraPermissionChecker;
import app.permission.PermissionRequestHost;
import app.permission.PermissionRequester;

import de.talnolor.utils.GraphicUtils;

import java.io.File;
import java.io.IOException;

import androidx.core.content.FileProvider;

public class PhotoShooter implements ActivityResultListener {

    public final Context context;
    public final PermissionRequestHost dialogs;
    public final ActivityResultHost host;
    public final PhotoCallback callback;
    public final int maxHeight;
    public final int maxWidth;
    /**
     * Not final, so it can be set to null later, which makes onActivityResult skip masking.
     */
    public Drawable overlay;

    public PhotoShooter(Context context, PermissionRequestHost messages,
                        ActivityResultHost host, PhotoCallback callback,
                        Drawable overlay) {
        // The overlay's intrinsic size becomes the decode target, so overlay must be non-null here
        // even though masking later checks it.
        maxWidth = overlay.getIntrinsicWidth();
        maxHeight = overlay.getIntrinsicHeight();
        this.context = context;
        this.dialogs = messages;
        this.host = host;
        this.callback = callback;
        this.overlay = overlay;
    }

    public void launchCamera() {
        try {
            startCameraIntent();
        } catch (SecurityException e) {
            // Reached only when launching throws SecurityException; ReconnectListener receives the
            // permission outcome, and no rationale handler is passed.
            CameraPermissionChecker check = new CameraPermissionChecker(context);
            PermissionRequester proxy = new PermissionRequester(
                    dialogs, check, null, new ReconnectListener(this));
            proxy.request();
        }
    }

    public final File createImageFile() {
        // Images live in a subdirectory of the app cache; if it cannot be created, null is
        // returned and both callers report failure.
        File path = new File(context.getCacheDir(), "sharedCache");

        if (!path.exists()) {
            if (!path.mkdirs()) {
                return null;
            }
        }

        // The name is fixed, so each capture overwrites the last one and onActivityResult finds
        // the image by calling this method again.
        return new File(path, "camera_import.jpg");
    }

    public final void startCameraIntent() {
        File output = createImageFile();
        if (output == null) {
            callback.onFailure();
            return;
        }
        // Registered before launching so the result can reach this instance; it is removed again
        // if no camera activity exists.
        host.addResultListener(this);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri file =
                FileProvider.getUriForFile(context,
                        // getFileProviderAuthority
                        context.getApplicationContext().getPackageName() + ".haf_fileprovider",
                        output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Grant flags cover the intent's data and clip URIs but not extras, so the output URI is
        // also set as clip data to give the camera app write access.
        intent.setClipData(ClipData.newRawUri(null, file));
        try {
            // Request code 99 is the one matched in onActivityResult.
            host.startActivityForResult(intent, 99);
        } catch (ActivityNotFoundException e) {
            callback.onFailure();
            host.removeResultListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 99) {
            host.removeResultListener(this);
            // A cancelled capture returns silently; any other non-OK result is reported as a
            // failure.
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    callback.onFailure();
                }
                return;
            }
            File output = createImageFile();
            if (output == null) {
                callback.onFailure();
                return;
            }
            // Read metadata & calc scale factor
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions and allocates no pixels, so the
            // sample size can be computed from the overlay's size before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(output.getAbsolutePath(), options);
            options.inSampleSize = GraphicUtils.calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            // Create scaled bitmap
            Bitmap toConvert = BitmapFactory.decodeFile(output.getAbsolutePath(), options);
            // Null when the file is missing or cannot be decoded, for example if the camera wrote
            // nothing.
            if (toConvert == null) {
                callback.onFailure();
                return;
            }
            // Fix orientation via exif info
                try {
                    ExifInterface exif = new ExifInterface(output.getAbsolutePath());
                    // Decoding ignores the EXIF orientation tag, so it is applied here; any value
                    // other than the three rotations, flips included, leaves the bitmap unchanged.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            toConvert = GraphicUtils.rotateBitmap(toConvert, 90.0f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            toConvert = GraphicUtils.rotateBitmap(toConvert, 180.0f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            toConvert = GraphicUtils.rotateBitmap(toConvert, 270.0f);
                            break;
                    }
                } catch (IOException e) {
                    // An unreadable EXIF block is only logged; the unrotated bitmap is still
                    // delivered.
                    Log.e("PhotoShooter", "Cannot read exif data", e);
                }
            // Overlay bitmap with overlay
            if (overlay != null) {
                toConvert = GraphicUtils.maskBitmap(toConvert, overlay);
            }
            // The temporary file is removed once decoded; the result of delete is ignored.
            output.delete();
            callback.onPhoto(toConvert);
            return;
        }
    }
}
