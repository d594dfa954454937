/*
 * A tagged entry that fills an activity using a ScreenNavigation.
 */
package app.nav.container;

import de.talnolor.app.screennavigation.ScreenNavigation;

public interface ScreenEntry {
    String getTag();

    void populate(androidx.fragment.app.FragmentActivity activity, ScreenNavigation screenNavigation);
}
