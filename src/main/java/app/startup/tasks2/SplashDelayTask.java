/*
 * Startup step that keeps the splash visible for at least SHOW_SPLASH_MIN_MILLISEC, measured from
 * task construction, then continues the chain.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.content.Intent;

import app.display.SharedHolder;
import app.navigation.TalnolorConfig;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import java.util.Objects;

public class SplashDelayTask extends StartupTask {

    public final long createdAt;

    public SplashDelayTask(FollowUpHandler followUps) {
        super(TaskPriority.HIGH, null);
        Objects.requireNonNull(SharedHolder.getInstance());
        createdAt = System.currentTimeMillis();
    }

    @Override
    public void run() {
        long inMilliSec = TalnolorConfig.instance.getLong("SHOW_SPLASH_MIN_MILLISEC", 0);
        Objects.requireNonNull(SharedHolder.getInstance());
        // Time already elapsed since construction counts toward the minimum; for example, 2000 ms
        // configured with 500 ms elapsed leaves 1500 ms to wait.
        long millisToWait = inMilliSec - (System.currentTimeMillis() - createdAt);
        Activity activity = getActivity();
        if (TalnolorConfig.instance.getBoolean("SHOW_SPLASH", false) && activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null && "de.talnolor.android.ACTION_GET_STOP".equals(intent.getAction())) {
                // don't wait when a stop is requested
                millisToWait = 0;
            }
        }
        if (millisToWait > 0) {
            try {
                // Integer division drops the remainder, so 1234 ms gives ten sleeps of 123 ms,
                // 1230 ms in all. An interrupt ends the wait early, and startup still continues.
                long quantum = millisToWait / 10;
                // sleep in ten steps
                for (int i = 0; i < 10; ++i) {
                    Thread.sleep(quantum);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        execute();
    }
}
