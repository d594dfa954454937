/*
 * Runnable that selects the tab at a fixed index through the fragment's tabbed helper, so the tab
 * switch can run later instead of at construction.
 */
package app.screen;

import de.talnolor.ui.view.TabbedViewPagerHelper;

public final class TabSelectRunnable implements Runnable {

    public final TabbedScreenFragment tabHolder;
    public final int tabIndex;

    public TabSelectRunnable(TabbedScreenFragment tabHolder, int tabIndex) {
        this.tabHolder = tabHolder;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        ((TabbedViewPagerHelper) tabHolder.getTabbedHelper()).selectTab(tabIndex);
    }

}
