/*
 * Abstract base for home modules that show tabs in a pager. Subclasses fill tabs, host and
 * tabController; bind() stores the fragment manager and then sets up the pager through
 * TabbedViewPagerHelper.
 */
package de.talnolor.home.view;

import android.content.Context;

import app.home.module.ModuleBinder;
import app.home.screen.HomeFragment;
import app.navigation.AppContextProvider;
import datetime.ScreenTab;

import de.talnolor.android.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public abstract class HomeModuleTabsView extends HomeModuleView implements ModuleBinder {

    public HomeFragment tabController;
    public List<ScreenTab> tabs;
    public AppContextProvider host;
    public FragmentManager fragmentManager;

    public HomeModuleTabsView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_tabs);
    }

    @Override
    public void bind(FragmentManager fragmentManager, LifecycleOwner viewLifecycleOwner) {
        this.fragmentManager = fragmentManager;
        setupTabHost();
    }

    /**
     * The helper is built on every call but set up only when both fragmentManager and tabs are
     * set, so a call before bind() or before the tabs exist shows nothing.
     */
    public void setupTabHost() {
        TabbedViewPagerHelper tabbedViewPagerHelper = new TabbedViewPagerHelper(tabController, de.talnolor.ui.view.TabbedViewPagerHelper.TabStyle.TEXT, null, 4);
        if (fragmentManager != null && tabs != null) {
            tabbedViewPagerHelper.userInputEnabled = true;
            tabbedViewPagerHelper.setup(
                    rootView, de.talnolor.common.R.id.home_module_tabs_pager,
                    tabs
                                       );
        }
    }
}
