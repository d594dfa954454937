/*
 * Tries to populate an activity from an entry and returns whether it succeeded.
 */
package app.nav.container;

import de.talnolor.app.screennavigation.ScreenNavigation;

public interface ScreenPopulator {
    boolean tryPopulate(androidx.fragment.app.FragmentActivity activity, ScreenNavigation screenNavigation, ScreenEntry screenEntry);
}
