package app.home.module;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.home.view.HomeModulePagerView;

public final class TabConfigurator implements s.c.a.d.x.c.b_2 {
    /**
     * Holds no state, so one shared instance serves every tab.
     */
    public static final TabConfigurator INSTANCE = new TabConfigurator();

    @Override // s.c.a.d.x.c.b_2
    public final void a(TabLayout.Tab tab, int position) {
        int page = HomeModulePagerView.defaultPage;
    }
}
