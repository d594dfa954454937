package app.startup.tasks2;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.connection.json.PushChannelJson;
import app.data.push.CalendarDate;
import app.data.push.PushChannel;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo2.AboRepository;
import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.android.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.Iterator;

/**
 * Calls execute() first, so the rest of startup does not wait for the push work that follows. When
 * the push flag check passes, it refreshes the server registration if forced or outdated and
 * optionally syncs stored subscriptions. It also removes alerts whose request time lies more than
 * a configured number of minutes in the past. Finally it posts a lifecycle push listener to the UI
 * thread and writes the user and registration ids to a debug preferences file.
 */
public class PushRegistrationTask extends StartupTask {
    /**
     * Read once when the task is constructed; when true, the registration is refreshed on every
     * start even if it looks current.
     */
    public final boolean forceUpdateOnStart = TalnolorConfig.getInstance().getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false);
    public final boolean forceRegistration;

    public PushRegistrationTask(FollowUpHandler followUpHandler, boolean forceRegistration) {
        super(TaskPriority.NORMAL, followUpHandler);
        this.forceRegistration = forceRegistration;
    }

    @Override
    public void run() {
        execute();
        // If hasPushFlag(Integer.MAX_VALUE) returns false, none of the steps below run; execute()
        // has already been called by then.
        if (!TalnolorConfig.getInstance().hasPushFlag(Integer.MAX_VALUE)) {
            return;
        }

        AppCompatActivity activity = getActivity();
        if (activity != null) {
            boolean isRegistered = PushRegistrationHandler.getInstance().isRegisteredOnServer(activity);
            // Starts true and is cleared only for a registered device with neither force setting
            // whose stored channel is not outdated; an unregistered device always gets
            // updateServerRegistration.
            boolean forceRegistrationUpdate = true;
            if (isRegistered && !forceRegistration && !forceUpdateOnStart) {
                // an existing registration is only updated if the channel no longer matches the configured key
                Activity currentActivity = getActivity();
                PushChannel currentChannel;
                PushChannelJson channelJson;
                boolean registrationOutdated;
                // Outdated means a stored channel with a URL whose language is missing or differs
                // from the haf_config_language_key2 string; no channel or no URL counts as current.
                if (currentActivity != null
                        && (currentChannel = PushManager.loadChannel(PushRegistrationHandler.getInstance().getUserId(currentActivity))) != null
                        && (channelJson = (PushChannelJson) currentChannel).getAddress() != null
                        && !currentActivity.getString(R.string.haf_config_language_key2).equals(channelJson.getLanguage())) {
                    registrationOutdated = true;
                } else {
                    registrationOutdated = false;
                }
                if (!registrationOutdated) {
                    forceRegistrationUpdate = false;
                }
            }
            if (forceRegistrationUpdate) {
                PushRegistrationHandler.getInstance().updateServerRegistration(activity, false);
            }
        }

        // Subscriptions are synced only when this is configured and some abos exist;
        // UpdateUiListener receives the asynchronous result.
        if (activity != null && TalnolorConfig.getInstance().getBoolean("PUSH_UPDATE_SUBSCRIPTIONS_ON_START", false)) {
            Context context = activity.getApplicationContext();
            AboRepository aboRepository = AboRepository.getInstance();
            if (aboRepository.hasAbos()) {
                PushAboSync aboSync = new PushAboSync(context, PushManager.createSession(context));
                aboSync.syncAbosAsync(new UpdateUiListener(this), false);
            }
        }

        if (activity != null && TalnolorConfig.getInstance().isDetailsRemindersEnabled()) {
            Iterator<AboRequestData> iterator = AlertManager.getInstance(activity.getApplicationContext()).getAlerts().iterator();
            while (iterator.hasNext()) {
                AboRequestData aboData = iterator.next();

                // Day and minutes rebuild the alert's request time as a CalendarDate; difference
                // is how many milliseconds ago that time was.
                int day = aboData.requestParams.requestTime.getDay();
                int minutes = aboData.requestParams.requestTime.getMinutes();
                int maxTime = TalnolorConfig.getInstance().store.getInt("REMINDER_REMOVE_MAX_TIME", 120);

                CalendarDate now = new CalendarDate();
                CalendarDate subscriptionDate = CalendarDate.fromDayAndMinutes(day, minutes);
                long difference = now.getMillis() - subscriptionDate.getMillis();

                // maxTime is in minutes. With the default 120 the limit is 120*1000*60 = 7,200,000
                // ms, so an alert more than two hours in the past is removed. Future alerts give a
                // negative difference and stay.
                if (difference > maxTime * 1000 * 60) {
                    AlertManager.getInstance(activity.getApplicationContext()).remove(aboData);
                }
            }
        }

        if (activity != null) {
            // Lifecycle observers have to be added on the main thread, so the registration is
            // posted through runOnUiThread.
            activity.runOnUiThread(new RegisterPushListenerRunnable(activity));
            // Mode 0 is Context.MODE_PRIVATE; the file name marks these ids as debug runtime info.
            activity.getSharedPreferences("haf_debug_runtime_info_PUSH", 0).edit()
                .putString("UserId", PushRegistrationHandler.getInstance().getUserId(activity))
                .putString("RegistrationId", PushRegistrationHandler.getInstance().getRegistrationId(activity)).apply();
        }
    }
}
