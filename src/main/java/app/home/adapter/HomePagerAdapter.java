package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.HomeModuleConfig;
import app.home.screen.LocationFragment;
import app.navigation.AppContextProvider;

import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HomePagerAdapter extends FragmentStateAdapter {

    /**
     * Source for rebuildPageConfigs. Each location becomes one page config.
     */
    public List<Location> locations = new Vector<>();

    public final List<LocationFragment> pageConfigs = new ArrayList<>();
    /**
     * Only this list backs the pager's count, fragments and ids. rebuildPageConfigs fills
     * pageConfigs only.
     */
    public final List<LocationFragment> fragments = new ArrayList<>();

    public final AppContextProvider host;
    public final boolean isTablet;

    public GeoPositioning positioning;

    public HomeModuleConfig.Listener listener;

    public int startPage;

    /**
     * Creates a page adapter for a host and a given fragment
     *
     * @param host     the host providing the page adapter
     * @param provider the fragment the pages belong to
     */
    public HomePagerAdapter(AppContextProvider host,
                            Fragment provider,
                            int startPage,
                            HomeModuleConfig.Listener listener
    ) {
        super(provider);
        this.startPage = startPage;
        this.host = host;
        this.listener = listener;
        // Evaluated once at construction.
        this.isTablet = AppUtils.isTablet;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment instance, so putting a new fragment at a position gives it a
        // new id.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (LocationFragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the respective page configurations for all locations
     */
    public final void rebuildPageConfigs() {
        // Each call creates new fragments for all locations, in location order.
        pageConfigs.clear();

        for (Location location : locations) {
            LocationFragment fragment = new LocationFragment(host, location, listener);
            pageConfigs.add(fragment);
        }
    }

    /**
     * Updates the internal page adapter if a current location is available
     * <p>
     * Same as {@link #refreshOnUiThread()}, but with null handling for positioning result.
     */
    public synchronized void update() {
        // Does nothing until a positioning result has been stored.
        if (positioning == null) {
            return;
        }

        rebuildPageConfigs();
        refreshOnUiThread();
    }

    /**
     * Refreshes the pages on the UI thread.
     */
    public synchronized void refreshOnUiThread() {
        // The refresh itself is done by PagerRefreshRunnable, which is handed to the UI thread.
        AppUtils.runOnUiThread(new PagerRefreshRunnable(this));
    }
}
