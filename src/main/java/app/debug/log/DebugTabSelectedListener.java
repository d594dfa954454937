package app.debug.log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugTabSelectedListener implements TabLayout.c {
    public final DebugInfoActivity activity;

    public DebugTabSelectedListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }

    @Override
    public void a(TabLayout.f tab) {
    }

    @Override
    public void b(TabLayout.f tab) {
    }

    @Override
    public void c(TabLayout.f tab) {
        ViewPager pager;
        // Integer.valueOf never returns null, so this only checks that tab and the activity's
        // pager are non-null before moving to tab.d.
        if ((tab != null ? Integer.valueOf(tab.d) : null) != null && (pager = this.activity.getPager()) != null) {
            pager.setCurrentItem(tab.d);
        }
    }
}
