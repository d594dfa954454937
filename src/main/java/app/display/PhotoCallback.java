/*
 * Receives the outcome of a PhotoShooter capture, either a processed bitmap or a failure.
 */
package app.display;

import android.graphics.Bitmap;

public interface PhotoCallback {

    void onFailure();

    void onPhoto(Bitmap photo);
}
