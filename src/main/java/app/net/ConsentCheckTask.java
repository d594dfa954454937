/*
 * Runs a callback only once push consent is settled. If PushManager says the user agreement is
 * still required, a ConsentDialogTask is posted to the UI thread, and the callback then runs only
 * after the user approves. Otherwise the callback runs at once, posted to the handler when one is
 * given, else directly.
 */
package app.net;

import android.content.Context;
import android.os.Handler;

import de.talnolor.utils.AppUtils;

public final class ConsentCheckTask implements Runnable {

    public final Context context;

    public final Handler handler;

    public final Runnable callback;

    @Override
    public final void run() {
        Context context = this.context;
        Handler handler = this.handler;
        Runnable callback = this.callback;

        if (PushManager.isUserAgreementRequired(context)) {
            AppUtils.runOnUiThread(new ConsentDialogTask(context, handler, callback));
        } else if (handler != null) {
            handler.post(callback);
        } else {
            callback.run();
        }
    }

    public ConsentCheckTask(Context context, Handler handler, Runnable callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }
}
