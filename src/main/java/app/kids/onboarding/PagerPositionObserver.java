/*
 * Moves the pager to each position it is given, hiding the soft keyboard first.
 */
package app.kids.onboarding;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class PagerPositionObserver implements Observer {

    public final KidsOnboardingFragment host;
    public final OnboardingPagerAdapter adapter;

    public PagerPositionObserver(KidsOnboardingFragment host, OnboardingPagerAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
            final KidsOnboardingFragment fragment = this.host;
            final OnboardingPagerAdapter adapter = this.adapter;
            Integer pos = (Integer)obj;
            Objects.requireNonNull(fragment);
            // Null or out-of-range positions are ignored. The range is 0 to adapter.getCount() - 1, which
            // is the page count.
            if(pos != null && pos >= 0 && pos < adapter.getCount()) {
                // Hiding comes before the page change, so the keyboard opened for a field on the
                // page being left, such as a contact name, is closed.
                AppUtils.hideKeyboard(fragment.requireContext(), fragment.pager);
                fragment.pager.setCurrentItem(pos);
            }
    }
}
