/*
 * Shared, stateless tab configuration strategy for a TabLayoutMediator. Configuring a tab through
 * it sets nothing on the tab, so one instance serves every pager.
 */
package app.home.module;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.home.view.HomeModulePagerView;

public final class TabConfigurator implements com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public static final TabConfigurator INSTANCE = new TabConfigurator();

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        int page = HomeModulePagerView.defaultPage;
    }
}
