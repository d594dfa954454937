/*
 * Dismiss listener that chains queued dialogs: each dismissal calls MessageQueueTask.showNext,
 * which shows the next message or finishes the queue.
 */
package app.startup.tasks2;

import android.content.DialogInterface;

public class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final MessageQueueTask queue;

    public DialogDismissHandler(MessageQueueTask queue) {
        this.queue = queue;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MessageQueueTask.showNext(queue);
    }
}
