package de.talnolor.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.net.PushManager;
import app.push.registration.CloudPushRegistrationHandler;
import app.push.registration.UserPushRegistrationHandler;
import app.trm.TrmServiceLocator;

import de.talnolor.app.MainConfig;

public abstract class PushRegistrationHandler {
    public static PushRegistrationHandler instance;

    /**
     * The implementation is chosen once, from the channel-management setting at the first call.
     * Later config changes do not switch it.
     */
    public static PushRegistrationHandler getInstance() {
        if (instance == null) {
            if (MainConfig.instance.isPushChannelManagementEnabled()) {
                instance = new CloudPushRegistrationHandler();
            } else {
                instance = new UserPushRegistrationHandler();
            }
        }
        return instance;
    }

    /**
     * Returns the registration id from shared preferences
     *
     * @param ctx the context to use
     * @return the registration id
     * @throws Exception if no registration id is set
     */
    public final String requireRegistrationId(Context ctx) throws Exception {
        // The "" default means a missing key and an empty stored value both end in the exception.
        final String registrationID = ctx
                .getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .getString("dm_registration", "");

        // Check if the registrationID is valid
        if (TextUtils.isEmpty(registrationID)) {
            throw new Exception("No Registration ID set");
        }
        return registrationID;
    }

    public final void clearUserId(Context context) {
        PushManager.setDmUserId(context, null);
    }

    /**
     * Returns registration id from the shared preferences
     *
     * @param ctx context to use
     * @return registration id
     */
    public final String getRegistrationId(Context ctx) {
        // Returns "" rather than null when no id has been stored.
        return ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .getString("dm_registration", "");
    }

    public final String getUserId(Context context) {
        return PushManager.getDmUserId(context);
    }

    public final boolean isRegisteredOnServer(Context context) {
        return context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
                .getBoolean("registered_on_server", false);
    }

    /**
     * Sets the registration id and saves it in the preferences.
     *
     * @param ctx            context to use
     * @param registrationId the registration id
     */
    public final void setRegistrationId(Context ctx, String registrationId) {
        // Cleared before the new id is stored, so the flag stays false unless the server update
        // below succeeds.
        PushManager.setRegisteredOnServer(ctx, false);
        SharedPreferences prefs = ctx
                .getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        prefs.edit().putString("dm_registration", registrationId).apply();
        // With push disabled, the new id is only stored and the server is not told.
        if (MainConfig.instance.isPushEnabled()) {
            updateServerRegistration(ctx, false);
        }
        // The TRM service gets every new token, whatever the push setting.
        TrmServiceLocator.service.onNewFirebaseToken(ctx, registrationId);
    }

    /**
     * Registers the registration id at the backend
     *
     * @param ctx     Context to use
     * @param refresh passed on to {@link #registerOnServer}
     */
    public final synchronized void updateServerRegistration(Context ctx, boolean refresh) {
        // A missing registration id throws before the registered flag is touched, and any
        // exception is swallowed here.
        try {
            String registrationId = requireRegistrationId(ctx);
            String userId = fetchUserId(ctx);
            if (registerOnServer(ctx, userId, registrationId, refresh)) {
                PushManager.setRegisteredOnServer(ctx, true);
            } else {
                PushManager.setRegisteredOnServer(ctx, false);
            }
        } catch (Exception e) {
            // registration failures are ignored
            e.getMessage();
        }
    }

    /**
     * Returns true when the backend accepted the registration; the result sets the registered
     * flag.
     */
    public abstract boolean registerOnServer(Context ctx, String userId, String regId, boolean refresh);

    public abstract String fetchUserId(Context ctx);
}
