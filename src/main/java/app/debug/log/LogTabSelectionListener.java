package app.debug.log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.LogDetailsActivity;

/**
 * A listener for tab selection in the log detail screen.
 */
public final class LogTabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final LogDetailsActivity activity;

    /**
     * @param activity activity where the tabs will be observed
     */
    public LogTabSelectionListener(LogDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Triggered when a tab is selected to show the corresponding tab to the view pager
     *
     * @param tab tab that was selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Null tabs and a missing pager are ignored, so a selection that arrives before the pager
        // exists does nothing instead of failing.
        if (tab != null) {
            ViewPager pager = activity.getPager();
            if (pager != null) {
                // The tab's d value goes straight to the pager, so tab order must match the page
                // order in LogPagerAdapter.
                pager.setCurrentItem(tab.getPosition());
            }
        }
    }

    /**
     * Tab callback that needs no action here.
     *
     * @param tab the affected tab.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    /**
     * Tab callback that needs no action here.
     *
     * @param tab the affected tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }
}
