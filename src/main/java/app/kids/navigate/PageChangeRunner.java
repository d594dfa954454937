/*
 * Replays a page selection on the fragment's page change listener for the stored pager position,
 * then reports scroll state 0, which is ViewPager.SCROLL_STATE_IDLE; without a listener nothing
 * happens.
 */
package app.kids.navigate;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeRunner implements Runnable {
    public final KidsNavigateFragment.PageListener owner;

    public PageChangeRunner(KidsNavigateFragment.PageListener pageListener) {
        this.owner = pageListener;
    }

    @Override
    public final void run() {
        KidsNavigateFragment.PageListener pageListener = this.owner;
        KidsNavigateFragment kidsNavigateFragment = pageListener.fragment;
        ViewPager.OnPageChangeListener changeListener = kidsNavigateFragment.pageListener;
        if (changeListener != null) {
            changeListener.onPageSelected(kidsNavigateFragment.pagerState.position);
            pageListener.fragment.pageListener.onPageScrollStateChanged(0);
        }
    }
}
