/*
 * Turns a tap on a bottom navigation tab into selecting that tab's menu entry, by tag, on the bar.
 */
package app.bottomnav;

import android.view.View;

import de.talnolor.ui.bottomnavigation.BottomNavigationBar;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public final class TabClickListener implements View.OnClickListener {
    public final BottomNavigationBar bottomNavigationBar;

    public TabClickListener(BottomNavigationBar bottomNavigationBar) {
        this.bottomNavigationBar = bottomNavigationBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The view must be a BottomNavigationTab with a menuEntry set, or the cast or the getTag
        // call fails.
        bottomNavigationBar.selectTab(((BottomNavigationTab) view).menuEntry.getTag(), true, false);
    }
}
