/*
 * Sets each tab's title and icon when TabLayoutMediator asks for them, using the helper's tabStyle
 * and the ScreenTab at the same position.
 */
package de.talnolor.ui.view;

import androidx.viewpager2.widget.ViewPager2;

import datetime.ScreenTab;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final TabbedViewPagerHelper helper;
    public final List tabs;

    public TabConfigurator(ViewPager2 viewPager, TabbedViewPagerHelper helper, List tabs) {
        this.helper = helper;
        this.tabs = tabs;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        // Every style except ICON gets the title.
        if (this.helper.tabStyle != TabbedViewPagerHelper.TabStyle.ICON) {
            tab.setText(((ScreenTab) this.tabs.get(i)).titleRes);
        }
        Integer icon = ((ScreenTab) this.tabs.get(i)).iconRes;
        // The icon is set only when iconRes is not 0 and the style is not TEXT. So ICON, CUSTOM
        // and HOME_MODULE tabs with an icon show it.
        if (!(icon.intValue() != 0 && this.helper.tabStyle != TabbedViewPagerHelper.TabStyle.TEXT)) {
            icon = null;
        }
        if (icon != null) {
            tab.setIcon(icon.intValue());
        }
    }
}
