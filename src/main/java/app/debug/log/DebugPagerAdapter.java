/*
 * Backs the debug screen's pager with four fixed pages, and each getItem call creates a new
 * fragment. Position 0 is logs, 1 runtime info, 2 build info, and 3 or any other position is
 * library versions.
 */
package app.debug.log;

import androidx.fragment.app.Fragment;

import de.talnolor.app.debug.DebugInfoActivity;

public final class DebugPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public DebugPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, int behavior, DebugInfoActivity debugInfoActivity) {
        super(fragmentManager, behavior);
    }

    @Override
    public int getCount() {
        // This count must match the positions getItem handles. Raising it alone would map the new
        // positions to LibraryVersionsFragment.
        return 4;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            return new LogsFragment();
        }
        if (i == 1) {
            return new RuntimeInfoFragment();
        }
        if (i == 2) {
            return new BuildInfoFragment();
        }
        return new LibraryVersionsFragment();
    }
}
