/*
 * Declares how callers register and remove activity result listeners and launch an activity for a
 * result under a request code.
 */
package app.navigation;

import android.content.Intent;

public interface ActivityResultHost {
    void addResultListener(ActivityResultListener pendingCallback);

    void removeResultListener(ActivityResultListener pendingCallback);

    void startActivityForResult(Intent intent, int requestCode);
}
