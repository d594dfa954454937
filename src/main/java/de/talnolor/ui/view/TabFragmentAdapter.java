/*
 * A FragmentStateAdapter that shows each tab's own ScreenFragment instead of creating new ones.
 * Item ids are the identity hash codes of those fragments, so containsItem matches what getItemId
 * returns. createFragment sets hideDialog on the fragment. It then launches a
 * ScreenAttachCoroutine on the fragment's lifecycle scope, which calls the helper's
 * onScreenAttached hook once the fragment is started.
 */
package de.talnolor.ui.view;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.base.ScreenFragment;
import datetime.ScreenTab;

import java.util.List;

/**
 * Adapter of {@link TabbedViewPagerHelper} that shows the fragments of the tabs.
 */
public final class TabFragmentAdapter extends FragmentStateAdapter {

    /**
     * This is the same list the helper was set up with; the constructor stores it without copying.
     */
    public final List<? extends ScreenTab> tabs;
    public final TabbedViewPagerHelper helper;

    public TabFragmentAdapter(Fragment fragment, final ViewPager2 viewPager, TabbedViewPagerHelper helper, List<? extends ScreenTab> tabs) {
        super(fragment);
        this.helper = helper;
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public Fragment createFragment(int position) {
        final ScreenFragment screen = tabs.get(position).screen;
        screen.hideDialog = true;

        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(screen);
        // launchWhenStarted runs the block only after the fragment reaches STARTED, so the hook
        // runs on a started fragment.
        scope.launchWhenStarted(new ScreenAttachCoroutine(screen, null, this));

        return screen;
    }

    /**
     * An item is still contained while one of the tabs holds the same fragment.
     */
    @Override
    public boolean containsItem(long itemId) {
        for (ScreenTab tab : tabs) {
            if (System.identityHashCode(tab.screen) == itemId) {
                return true;
            }
        }
        return false;
    }


    @Override
    public long getItemId(int position) {
        // The fragment at a position gives the same id every time, which is the value containsItem
        // looks for.
        return System.identityHashCode(tabs.get(position).screen);
    }

}
