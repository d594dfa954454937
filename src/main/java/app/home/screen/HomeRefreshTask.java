/*
 * TimerTask that HomeFragment.onResume schedules at the auto-refresh interval and onPause cancels.
 * Each run happens on the Timer's thread and calls dismiss on every Dismissable module. It does
 * nothing while the fragment has no adapter.
 */
package app.home.screen;

import android.view.View;

import app.home.adapter.HomeModuleAdapter;
import app.home.module.Dismissable;

import java.util.TimerTask;

public class HomeRefreshTask extends TimerTask {
    public final HomeFragment homeFragment;

    public HomeRefreshTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public synchronized void run() {
        HomeModuleAdapter homeModuleAdapter = this.homeFragment.moduleAdapter;
        if (homeModuleAdapter != null) {
            for (View view : homeModuleAdapter.modules) {
                if (view instanceof Dismissable) {
                    ((Dismissable) view).dismiss();
                }
            }
        }
    }
}
