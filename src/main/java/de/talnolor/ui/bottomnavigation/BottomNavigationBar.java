package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import app.bottomnav.MenuObserver;
import app.bottomnav.ObserveMenuRunnable;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation bar: one tab per menu entry of the observed entry list, one of them selected.
 * Taps are reported to the {@link TabSelectedListener}.
 */
public class BottomNavigationBar extends LinearLayout {

    private static final int ANIMATION_DURATION = 200;

    public final List<BottomNavigationTab> tabs = new ArrayList<>();
    public final MenuObserver menuObserver = new MenuObserver(this);
    public LiveData<List<NavigationMenuEntry>> menuEntries;
    public String selectedTag;
    public String defaultTag;
    public boolean keepSelection;
    private TabSelectedListener tabSelectedListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * Shows the tabs of the given entry list from now on.
     */
    public void setEntries(LiveData<List<NavigationMenuEntry>> entries) {
        new ObserveMenuRunnable(this, entries).run();
    }

    /**
     * With an external stack shown, its tag is the tab selected when the tabs are built.
     */
    public void setExternal(boolean external, String externalTag) {
        if (external) {
            defaultTag = externalTag;
        }
    }

    public void setSelectedTab(String tag, boolean fromUser, boolean keepSelection) {
        selectTab(tag, fromUser, keepSelection);
    }

    /**
     * Selects the tab of the given tag. A selection by the user is reported to the listener (as a
     * reselection when the tab was selected already); keepSelection makes the selection survive a
     * rebuild of the tabs.
     */
    public void selectTab(String tag, boolean fromUser, boolean keepSelection) {
        if (keepSelection) {
            this.keepSelection = true;
        }
        String previous = selectedTag;
        selectedTag = tag;
        for (BottomNavigationTab tab : tabs) {
            if (tab.menuEntry.getTag().equals(tag)) {
                tab.select(fromUser, ANIMATION_DURATION);
            } else {
                tab.unselect(fromUser, ANIMATION_DURATION);
            }
        }
        if (fromUser && tabSelectedListener != null && tag != null) {
            if (tag.equals(previous)) {
                tabSelectedListener.onTabReselected(getContext(), tag);
            } else {
                if (previous != null) {
                    tabSelectedListener.onTabUnselected(getContext(), previous);
                }
                tabSelectedListener.onTabSelected(getContext(), tag);
            }
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(Context context, String tag);

        void onTabUnselected(Context context, String tag);

        void onTabReselected(Context context, String tag);
    }
}
