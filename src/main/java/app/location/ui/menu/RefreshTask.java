package app.location.ui.menu;

import app.display.SharedHolder;

import de.talnolor.data.TalnolorDataTypes;

import java.util.TimerTask;

/**
 * Starts an online-only search, keeping shown data, once intervalMillis has passed since the
 * fragment's last load; zero or negative intervals disable it.
 */
public class RefreshTask extends TimerTask
{
    public final long intervalMillis;
    public final StationTableFragment owner;

    public RefreshTask(StationTableFragment owner, long intervalMillis)
    {
        this.owner = owner;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public synchronized void run()
    {
        // refresh only once the interval since the last load has passed
        if(intervalMillis > 0)
        {
            // A last load at 10000 ms with a 60000 ms interval becomes due at 70000 ms.
            long lastAutomaticLoadTimestamp = owner.lastLoadTime + intervalMillis;
            long timestamp = SharedHolder.getInstance().currentTimeMillis();
            if(lastAutomaticLoadTimestamp > timestamp) return;
            // do not refresh while the fragment is on its first resume or still loading
            StationTableFragment fragment = owner;
            // Checking the state and setting refreshPending happen under the fragment's lock.
            synchronized(fragment)
            {
                if(!fragment.firstResume && !fragment.loading)
                {
                    fragment.refreshPending = true;
                    fragment.viewModel.searchController.search(TalnolorDataTypes.SearchMode.ONLINE_ONLY, true);
                }
            }
        }
    }
}
