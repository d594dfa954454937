/*
 * Registers the device's push channel on the server, keyed by the registration id, and then starts
 * a subscription sync. A stored channel is updated with the new push id; otherwise a new channel
 * is created. The resulting channel is saved before the sync begins.
 */
package app.push.registration;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.connection.json.PushChannelJson;
import app.data.push.PushChannel;
import app.talnolor.util.AboDatabase;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo.PushSyncCallback;

import de.talnolor.notification.registration.PushRegistrationHandler;

public class CloudPushRegistrationHandler extends PushRegistrationHandler
{
    public CloudPushRegistrationHandler()
    {
    }

    @Override
    public boolean registerOnServer(Context context, String regId, String pushId, boolean forceFetchUser)
    {
        // An empty or null registration id fails without any server call.
        if (TextUtils.isEmpty(regId))
        {
            return false;
        }

        try
        {
            PushChannel channel = PushManager.loadChannel(regId);
            if (channel == null)
            {
                channel = PushManager.createChannel(context, regId, pushId, forceFetchUser);
            }
            else
            {
                PushChannelJson jsonChannel = (PushChannelJson) channel;
                // Writes the push id into the stored channel's JSON under the address key before
                // the update is sent.
                AboDatabase.putIconByKey(jsonChannel.json, "address", pushId);
                channel = PushManager.updateChannel(context, regId, channel, forceFetchUser);
            }

            PushManager.saveChannelToStorage(regId, channel);

            PushAboSync sync = new PushAboSync(context, PushManager.createSession(context));
            // The sync runs asynchronously, so true is returned before it finishes, and its
            // outcome reaches only the callback.
            sync.syncAbosAsync(new CloudSyncCallback(context), true);
            return true;
        }
        catch (Exception e)
        {
            String message = e.getMessage();

            return false;
        }
    }

    @Override
    public String fetchUserId(Context context)
    {
        // Throwing null raises a NullPointerException, so every call fails.
        throw null;
    }

    public class CloudSyncCallback implements PushSyncCallback
    {
        public final Context context;

        public CloudSyncCallback(Context context)
        {
            this.context = context;
        }

        @Override
        public void onError(CharSequence userErrorText)
        {
            String message = "Cloud push synchronization error: " + userErrorText;
            Log.e("CloudPushRegistrationHandler", message);
        }

        @Override
        public void onStart()
        {
        }

        @Override
        public void onSuccess()
        {
            // On success, open screens are told to refresh their alert view.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }
}
