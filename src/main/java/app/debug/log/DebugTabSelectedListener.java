package app.debug.log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final DebugInfoActivity activity;

    public DebugTabSelectedListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ViewPager pager;
        // Integer.valueOf never returns null, so this only checks that tab and the activity's
        // pager are non-null before moving to tab.getPosition().
        if ((tab != null ? Integer.valueOf(tab.getPosition()) : null) != null && (pager = this.activity.getPager()) != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }
}
