package app.startup.tasks2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Shows queued messages one dialog at a time on the UI thread, then finishes the queue on a new
 * background thread.
 */
public class MessageQueueTask extends StartupTask {

    public static final class DialogMessage {
        public final String title;
        public final CharSequence text;

        public DialogMessage(String title, CharSequence text) {
            this.title = title;
            this.text = text;
        }
    }

    /**
     * Filled by other tasks before this one runs. Messages are shown in the order they were
     * offered.
     */
    public final Queue<DialogMessage> pending = new ArrayDeque<>();

    public MessageQueueTask(TaskPriority priority, FollowUpHandler followUps) {
        super(priority, null);
    }

    /**
     * Processes the current item of the queue.
     * <p>
     * If there are any pending items left and an activity is available, it displays the next item to the user.
     * Otherwise it finishes the queue on a background thread.
     *
     * @param task the MessageQueueTask that contains the queue to process
     */
    public static void showNext(MessageQueueTask task) {
        Activity activity = task.getActivity();

        // Without an activity the queue finishes at once, and any messages left are not shown.
        if (activity == null || task.pending.isEmpty()) {
            new Thread(new QueueRunner(task)).start();

        } else {
            DialogMessage msg = task.pending.poll();
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

            dialog.setTitle(msg.title);
            dialog.setMessage(msg.text);
            dialog.setPositiveButton(R.string.haf_ok, null);
            // Dismissing calls showNext again, which walks the queue until it is empty.
            dialog.setOnDismissListener(new DialogDismissHandler(task));

            dialog.show();
        }
    }

    /**
     * Subclasses override this to end differently. It runs on the thread started in showNext, not
     * on the UI thread.
     */
    public void finishQueue() {
        execute();
    }

    @Override
    public final void run() {
        // showNext builds dialogs, so it has to run on the UI thread.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNext(MessageQueueTask.this);
            }
        });
    }
}
