/*
 * Single-method callback for code that processes an Android Intent handed to it.
 */
package app.navigation;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
