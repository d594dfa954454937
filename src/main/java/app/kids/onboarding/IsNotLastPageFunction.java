/*
 * Maps a page position to whether more pages follow it in the view model's list: with 4 pages,
 * positions 0 to 2 give true and 3 gives false.
 */
package app.kids.onboarding;

import java.util.Objects;

import androidx.arch.core.util.Function;

public final class IsNotLastPageFunction implements Function {

    public final KidsOnboardingViewModel pages;

    public IsNotLastPageFunction(KidsOnboardingViewModel pages) {
        this.pages = pages;
    }

    @Override
    public final Object apply(Object obj) {
            final KidsOnboardingViewModel pages = this.pages;
            Objects.requireNonNull(pages);
            return ((Integer) obj).intValue() < pages.pages.size() - 1;
    }
}
