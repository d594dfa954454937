/*
 * A push sync callback given to the subscription upload; its start, success and error handlers do
 * nothing and it keeps no manager.
 */
package app.navigation2;

import app.push.abo.PushSyncCallback;

public class SubscribeCallbackAdapter implements PushSyncCallback {
    public SubscribeCallbackAdapter(NavigationManager manager) {
    }

    @Override
    public void onError(CharSequence message) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onStart() {
    }
}
