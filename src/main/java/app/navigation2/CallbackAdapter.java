/*
 * A push sync callback whose start, success and error handlers do nothing; the manager passed in
 * is not kept.
 */
package app.navigation2;

import app.push.abo.PushSyncCallback;

public class CallbackAdapter implements PushSyncCallback {
    public CallbackAdapter(NavigationManager manager) {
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
