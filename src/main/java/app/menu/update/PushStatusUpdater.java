/*
 * Runnable that asks the PushHandler's drawer provider to refresh its push-message status with the
 * stored Context; the provider is read from the owner when run executes, not at construction.
 */
package app.menu.update;

import android.content.Context;

import de.talnolor.app.menu.TalnolorDrawerProvider;

public final class PushStatusUpdater implements Runnable {
    public final TalnolorDrawerProvider.PushHandler owner;
    public final Context context;

    @Override
    public final void run() {
        this.owner.provider.updatePushMessageStatus(this.context);
    }

    public PushStatusUpdater(TalnolorDrawerProvider.PushHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}
