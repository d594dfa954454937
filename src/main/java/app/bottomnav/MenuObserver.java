/*
 * Rebuilds a bottom navigation bar's tabs each time an observed list of navigation menu entries
 * changes. Every entry becomes one MenuTab with equal layout weight, given a label, colour and
 * icon according to which entry interfaces it implements, and wired to a TabClickListener for the
 * same bar. The bar's tab list and child views are emptied first, so a null or empty list leaves
 * no tabs. Once tabs exist, one of them is selected by tag.
 */
package app.bottomnav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;

public final class MenuObserver implements Observer {
    public final BottomNavigationBar bottomNavigationBar;

    public MenuObserver(BottomNavigationBar bottomNavigationBar) {
        this.bottomNavigationBar = bottomNavigationBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BottomNavigationBar bottomNavigationBar = this.bottomNavigationBar;
        // The value is cast unchecked, so a value that is not a list fails here, and a list of
        // other elements fails in the loop.
        List<NavigationMenuEntry> list = (List) obj;
        // Clearing both the tabs list and the child views keeps the two matched before rebuilding.
        bottomNavigationBar.tabs.clear();
        bottomNavigationBar.removeAllViews();
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            for (NavigationMenuEntry navigationMenuEntry : list) {
                MenuTab menuTab = new MenuTab(bottomNavigationBar.getContext());
                // Width and height match the parent with weight 1, so n tabs each take 1/n of the
                // bar. Set after construction, these replace any params the tab set while it was
                // built.
                menuTab.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
                Context context = menuTab.getContext();
                menuTab.menuEntry = navigationMenuEntry;
                // The two instanceof checks are independent, so an entry can supply a label and an
                // icon, only one of them, or neither.
                if (navigationMenuEntry instanceof TextualMenuEntry) {
                    TextualMenuEntry textualMenuEntry = (TextualMenuEntry) navigationMenuEntry;
                    menuTab.setLabel(textualMenuEntry.getTitle(context));
                    menuTab.setBackgroundTextColor(textualMenuEntry.getTitleTextColor(context));
                }
                if (navigationMenuEntry instanceof IconizedMenuEntry) {
                    menuTab.setIcon(((IconizedMenuEntry) navigationMenuEntry).getIcon(context));
                }
                Drawable background = navigationMenuEntry.getBackground(context);
                menuTab.setBackground(background);
                menuTab.setOnClickListener(new TabClickListener(bottomNavigationBar));
                // Tab and view are added in the same order, so index i in tabs is child i of the
                // bar.
                bottomNavigationBar.tabs.add(menuTab);
                bottomNavigationBar.addView(menuTab);
            }
            if (!bottomNavigationBar.tabs.isEmpty()) {
                // fall back to the default tab unless a kept selection is available
                String str = bottomNavigationBar.selectedTag;
                if (!bottomNavigationBar.keepSelection || str == null) {
                    str = bottomNavigationBar.defaultTag;
                }
                // Unlike a tap, which passes true as the second argument, this rebuild passes
                // false for both flags.
                bottomNavigationBar.selectTab(str, false, false);
            }
        }
    }
}
