package app.debug.log;

import androidx.fragment.app.Fragment;

/**
 * An adapter for the ViewPager that provides different fragments for each tab.
 *
 * <p>It is used to display two tabs: RequestLogFragment and ResponseLogFragment.
 */
public final class LogPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Constructor that takes a FragmentManager as an argument.
     *
     * @param fragmentManager The FragmentManager instance.
     */
    public LogPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
        super(fragmentManager, 1);
    }

    /**
     * Returns the number of tabs in the ViewPager.
     *
     * @return The number of tabs.
     */
    @Override
    public int getCount() {
        // Must stay in step with l(); a third page would also get ResponseLogFragment through the
        // default branch.
        return 2;
    }

    /**
     * Returns the fragment instance for each tab.
     *
     * @param position The position of the tab.
     * @return The fragment instance.
     */
    @Override
    public Fragment getItem(int position) {
        return switch (position) {
            case 0 -> new RequestLogFragment();
            // Every position except 0 yields the response page, so with two pages 0 is request and
            // 1 is response.
            default -> new ResponseLogFragment();
        };
    }
}
