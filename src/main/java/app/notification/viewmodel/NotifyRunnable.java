/*
 * Refreshes push subscriptions when run. If the repository holds any, it starts an asynchronous
 * sync over a new push session and reports back through an UpdateUiListener that wraps the given
 * listener. If it holds none, it does nothing.
 */
package app.notification.viewmodel;

import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo2.AboRepository;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import java.util.Objects;

public final class NotifyRunnable implements Runnable {
    public final PushUpdateListener pushListener;

    public NotifyRunnable(PushUpdateListener pushUpdateListener) {
        this.pushListener = pushUpdateListener;
    }

    @Override
    public final void run() {
        PushUpdateListener pushUpdateListener = this.pushListener;
        // The listener must be non-null, because its context serves both the session and the sync.
        Objects.requireNonNull(pushUpdateListener);
        if (AboRepository.getInstance().hasAbos()) {
            new PushAboSync(pushUpdateListener.context, PushManager.createSession(pushUpdateListener.context)).syncAbosAsync(new UpdateUiListener(pushUpdateListener), false);
        }
    }
}
