/*
 * Reports an interaction to the home pager module each time a page is selected, whatever its
 * position, while other page events keep the default behaviour.
 */
package app.home.module;

import androidx.viewpager2.widget.ViewPager2;

import de.talnolor.home.view.HomeModulePagerView;

public class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final HomeModulePagerView view;

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageSelected(int position) {
        this.view.notifyInteraction();
    }

    public PagerPageChangeListener(HomeModulePagerView homeModulePagerView) {
        super();
        this.view = homeModulePagerView;
    }
}
