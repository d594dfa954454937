package de.talnolor.ui.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.net.PushManager;
import app.ui.base.ScreenFragment;
import app.storage.KeyValueStore;
import app.storage.ReminderMap;
import datetime.ScreenTab;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.talnolor.common.R;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleKt;

/**
 * Shows the fragments of {@link ScreenTab}s in a {@link ViewPager2} that is connected
 * to a {@link TabLayout}.
 */
public class TabbedViewPagerHelper {

    /**
     * The style of the created {@link TabLayout}.
     */
    public enum TabStyle {
        /**
         * Only text is shown for a tab.
         */
        TEXT,
        /**
         * Only an icon is shown for a tab.
         */
        ICON,
        /**
         * Both - text and icon - can be shown for a tab.
         */
        CUSTOM,
        HOME_MODULE,
    }

    public final Fragment owner;
    public final TabStyle tabStyle;
    public final Integer tabIconRes;

    public List<? extends ScreenTab> tabs;
    public boolean userInputEnabled;
    public boolean persistSelection = true;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * @param owner the {@link Fragment} the {@link ViewPager2} and {@link TabLayout} should
     *              attach to.
     * @param tabStyle the style of the {@link TabLayout}.
     * @param tabIconRes not applied, the tab icon resource always stays unset.
     * @param defaults if {@code defaults & 2} is set, {@link TabStyle#TEXT} is used as style.
     */
    public TabbedViewPagerHelper(Fragment owner, TabStyle tabStyle, Integer tabIconRes, int defaults) {
        if ((defaults & 2) != 0) {
            tabStyle = TabStyle.TEXT;
        }
        this.owner = owner;
        this.tabStyle = tabStyle;
        this.tabIconRes = null;
    }

    /**
     * A hook that is called with the owner's view from a coroutine of the view lifecycle.<br>
     * Open to potential instance specific customization (like setting adapters & listeners) or
     * child class specific customization.
     */
    public void onViewReady(View view) {

    }

    /**
     * A hook that is called for the fragment of a tab after the adapter created it.<br>
     * Open to potential instance specific customization that targets individual fragments.
     */
    public void onScreenAttached(ScreenFragment screen) {

    }

    /**
     * Valid only after setup has assigned tabs. Tags are joined in order and without truncation,
     * e.g. tags "a" and "b" give "tab|a|b". Another tab list therefore reads and writes a
     * different stored selection.
     */
    public final String buildStateKey() {
        return "tab|" + CollectionsKt.joinToString(tabs, "|", "", "", -1, "...", TabTagExtractor.INSTANCE);
    }

    /**
     * Returns null before setup finds a pager, or when the current item has no tab.
     */
    public final String getSelectedTag() {
        ViewPager2 pager = viewPager;
        if (pager != null) {
            ScreenTab tab = CollectionsKt.getOrNull(tabs, pager.getCurrentItem());
            if (tab != null) {
                return tab.tag;
            }
        }

        return null;
    }

    /** The tags of the tabs, in their order; none before setup. */
    public final List<String> getTabIds() {
        List<String> ids = new java.util.ArrayList<>();
        if (tabs != null) {
            for (ScreenTab tab : tabs) {
                ids.add(tab.tag);
            }
        }
        return ids;
    }

    public final String getTagAt(int position) {
        ScreenTab tab = CollectionsKt.getOrNull(tabs, position);
        return tab != null ? tab.tag : null;
    }

    /**
     * Selects the tab at position 'index'
     */
    public final void selectTab(int index) {
        ViewPager2 pager = viewPager;
        if (pager != null) {
            pager.setCurrentItem(index, false);
        }
    }
    /**
     * Sets up listening to changing tabs.
     * @param lifecycle The {@link LifecycleOwner} until whose destruction the tabs are observed.
     * @param tabChangeListener A listener that is called when the tab changes, with the tag
     * of the current tab.
     * @see ScreenTab#tag
     */
    public final void observeTabChanges(final LifecycleOwner lifecycle, final Function1<? super String, Unit> tabChangeListener) {

        // Throws if the pager reports a position beyond tabs.
        final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabChangeListener.invoke(tabs.get(position).tag);
            }
        };

        // Before setup has found a pager, no callback is registered and the listener is never
        // called.
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(pageCallback);
            // The listener gets the current tag right away, not only on later changes.
            pageCallback.onPageSelected(viewPager.getCurrentItem());
        }

        lifecycle.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (viewPager != null) {
                        viewPager.unregisterOnPageChangeCallback(pageCallback);
                    }

                    // Removes itself, so it handles the destroy only once.
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * Connects a {@link ViewPager2} that shows the fragments of the tabs to a {@link TabLayout}.
     * @param view The root {@link View} that should contain the {@link TabLayout} and ViewPager.
     * @param tabPagerId The view id of the tab pager container used for the ViewPager.
     * @param tabs The tabs displayed in the tab row and viewPager.
     */
    public final void setup(View view, int tabPagerId, List<? extends ScreenTab> tabs) {
        // Observers are added before the view lookups, so the persistence observer also runs when
        // the views are missing.
        LifecycleOwner lifecycle = owner.getViewLifecycleOwner();
        Lifecycle lifecycle2 = lifecycle.getLifecycle();
        LifecycleKt.getCoroutineScope(lifecycle2).launchWhenStarted(new ViewReadyCoroutine(null, this));


        // remember to update the selected tab when the fragment is destroyed
        lifecycle2.addObserver(new TabPersistenceObserver(lifecycle2, this));

        this.tabs = tabs;

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(tabPagerId);

        // A tab row with a single tab is hidden.
        final boolean showTabLayout = tabs.size() > 1;

        if (tabLayout == null || viewPager == null) {
            return;
        }

        tabLayout.setVisibility(showTabLayout ? View.VISIBLE : View.GONE);

        viewPager.setPageTransformer(null);
        // userInputEnabled must be set before setup to take effect.
        viewPager.setUserInputEnabled(userInputEnabled);
        // The pager saves no state of its own: a view made anew gets a new adapter, and the saved keys name
        // tab fragments that are gone
        viewPager.setSaveEnabled(false);

        viewPager.setAdapter(new TabFragmentAdapter(owner, viewPager, this, tabs));

        // The tabs are rebuilt when the adapter's data changes (autoRefresh true), and tab clicks
        // switch pages without smooth scrolling.
        new TabLayoutMediator(tabLayout, viewPager, true, false, new TabConfigurator(viewPager, this, tabs)).attach();

        if (tabIconRes != null) {
            int iconRes = tabIconRes;
            int n = tabLayout.getTabCount();

            while (n > 0) {
                n--;
                TabLayout.Tab tab = tabLayout.getTabAt(n);

                if (tab != null) {
                    tab.setIcon(iconRes);
                }
            }
        }

        // The adapter must already be set, so the stored position can be applied to the pager.
        if (persistSelection) {
            KeyValueStore instance = PushManager.getSharedStorage("tabhost");
            String key = buildStateKey();
            ReminderMap map = (ReminderMap) instance;

            if (map.contains(key)) {
                String tag = map.get(key);
                // stays -1 if no tab has the stored tag
                int pos = -1;
                int index = 0;
                for (Iterator<? extends ScreenTab> it = tabs.iterator(); it.hasNext(); index++) {
                    if (Intrinsics.areEqual(it.next().tag, tag)) {
                        pos = index;
                        break;
                    }
                }
                selectTab(pos);
            }
        }

    }

}
