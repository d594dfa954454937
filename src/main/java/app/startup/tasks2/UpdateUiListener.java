/*
 * Receives the result of the asynchronous subscription sync started by PushRegistrationTask. Only
 * success acts: it sends a local broadcast with the UPDATE_UI action, while start and error are
 * ignored.
 */
package app.startup.tasks2;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.push.abo.PushSyncCallback;

public class UpdateUiListener implements PushSyncCallback {
    public final PushRegistrationTask task;

    public UpdateUiListener(PushRegistrationTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        //nop
    }

    @Override
    public void onSuccess() {
        // The activity is read when the sync finishes; if getActivity() then returns null, no
        // broadcast is sent.
        AppCompatActivity activity = task.getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    @Override
    public void onError(CharSequence progress) {
        //nop
    }
}
