/*
 * Callback that receives an activity's request code, result code and returned Intent.
 */
package app.navigation;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
