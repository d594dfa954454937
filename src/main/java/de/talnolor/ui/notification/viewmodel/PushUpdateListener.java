package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.display.BackgroundExecutor;
import app.notification.viewmodel.NotifyRunnable;

/**
 * Observes the main activity's lifecycle (RegisterPushListenerRunnable adds it): each time the
 * activity starts, the push subscriptions are synchronised in the background (NotifyRunnable), and
 * the screens refresh once that has finished (UpdateUiListener).
 */
public class PushUpdateListener implements DefaultLifecycleObserver {
    public final Context context;

    public PushUpdateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        BackgroundExecutor.EXECUTOR.execute(new NotifyRunnable(this));
    }
}
