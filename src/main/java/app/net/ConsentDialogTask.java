/*
 * Shows the push user-agreement dialog on the UI thread, where ConsentCheckTask posts it. The yes
 * button stores consent and then runs the waiting callback through ConsentYesListener. The no
 * button only stores the refusal through ConsentNoListener, so in that case the callback never
 * runs.
 */
package app.net;

import android.content.Context;
import android.os.Handler;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public final class ConsentDialogTask implements Runnable {

    public final Context context;

    public final Handler handler;

    public final Runnable callback;

    @Override
    public final void run() {
        Context context = this.context;
        Handler handler = this.handler;
        Runnable callback = this.callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String text_msg = context.getString(R.string.haf_push_user_agreement);
        builder.setMessage(text_msg);
        builder.setPositiveButton(R.string.haf_yes, new ConsentYesListener(context, handler, callback));
        builder.setNegativeButton(R.string.haf_no, new ConsentNoListener(context));
        builder.show();
    }

    public ConsentDialogTask(Context context, Handler handler, Runnable callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }
}
