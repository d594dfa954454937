package app.net;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a task once the user has agreed to push (PushManager.runIfUserHasAgreed starts it in the
 * background): while the agreement is still required the task does not run; otherwise it runs on the
 * handler's thread, or on this one when there is no handler.
 */
public class UserAgreementCheck implements Runnable {
    private final Context context;
    private final Handler handler;
    private final Runnable task;

    public UserAgreementCheck(Context context, Handler handler, Runnable task) {
        this.context = context;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        if (PushManager.isUserAgreementRequired(context)) {
            return;
        }
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
