/*
 * Push sync callback that reacts only to success, by sending a local UI-update broadcast through
 * the listener's context; start and error are ignored.
 */
package app.notification.viewmodel;

import android.content.Intent;

import app.push.abo.PushSyncCallback;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UpdateUiListener implements PushSyncCallback {
    public final PushUpdateListener listener;

    public UpdateUiListener(PushUpdateListener pushUpdateListener) {
        this.listener = pushUpdateListener;
    }

    @Override // app.push.abo.PushSyncCallback
    public void onError(CharSequence charSequence) {
    }

    @Override // app.push.abo.PushSyncCallback
    public void onStart() {
    }

    @Override // app.push.abo.PushSyncCallback
    public void onSuccess() {
        // Uses the same action as the broadcast in MarkAllMessagesReadJob.
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
        LocalBroadcastManager.getInstance(this.listener.context).sendBroadcast(intent);
    }
}
