package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.rss.RssRepository;
import app.startup.tasks.TaskNode;
import app.startup.tasks.TaskPriority;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Refreshes the RSS channels in the background when the app starts; the startup does not wait for it.
 */
public final class RssSyncTask extends TaskNode {

    public RssSyncTask() {
        super(TaskPriority.RSS_SYNC);
    }

    @Override
    public Object runTask(AppCompatActivity activity, Continuation<? super Unit> continuation) {
        RssRepository.getInstance().refreshRssInBackground(activity.getApplicationContext());
        return Unit.INSTANCE;
    }
}
