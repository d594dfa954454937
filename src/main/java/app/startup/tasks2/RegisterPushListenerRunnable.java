/*
 * Adds a PushUpdateListener, built from the application context rather than the activity, as an
 * observer of the given activity's lifecycle; run has to happen on the main thread, which is why
 * it is posted there.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

/**
 * This is executed on UI by {@link PushRegistrationTask}.
 */
public final class RegisterPushListenerRunnable implements Runnable {
    public final AppCompatActivity activity;

    public RegisterPushListenerRunnable(final AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getLifecycle().addObserver(new PushUpdateListener(activity.getApplicationContext()));
    }
}
