/*
 * Positive-button handler for the consent dialog: it stores consent with PushManager first and
 * only then runs the waiting callback, posted to the handler when one was given or run directly on
 * the click's thread otherwise.
 */
package app.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public final class ConsentYesListener implements DialogInterface.OnClickListener {

    public final Context context;

    public final Handler handler;

    public final Runnable callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        Handler handler = this.handler;
        Runnable callback = this.callback;
        PushManager.setUserAgreement(context, true);
        if (handler == null) {
            callback.run();
        } else {
            handler.post(callback);
        }
    }

    public ConsentYesListener(Context context, Handler handler, Runnable callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }
}
