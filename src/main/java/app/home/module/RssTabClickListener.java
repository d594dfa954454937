/*
 * Applies one collapsed flag, chosen at construction, to each RSS module view handed over by the
 * tabs view, so one instance can serve every module.
 */
package app.home.module;

import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;

public final class RssTabClickListener implements HomeModuleRssTabsView.RssViewConsumer {
    public final boolean collapsed;

    @Override // de.talnolor.home.view.HomeModuleRssTabsView.RssViewConsumer
    public final void accept(HomeModuleRssView homeModuleRssView) {
        boolean collapsed = this.collapsed;
        int tab = HomeModuleRssTabsView.DEFAULT_TAB;
        homeModuleRssView.setCollapsed(collapsed);
    }

    public RssTabClickListener(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
