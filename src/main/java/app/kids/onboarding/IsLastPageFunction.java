/*
 * Maps a page position to whether it is the last page of the view model's list: with 4 pages, 3
 * gives true and 2 gives false.
 */
package app.kids.onboarding;

import java.util.Objects;

import androidx.arch.core.util.Function;

public final class IsLastPageFunction implements Function {

    public final KidsOnboardingViewModel pages;

    public IsLastPageFunction(KidsOnboardingViewModel pages) {
        this.pages = pages;
    }

    @Override
    public final Object apply(Object obj) {
        final KidsOnboardingViewModel pages = this.pages;
        Objects.requireNonNull(pages);
        return ((Integer) obj).intValue() == pages.pages.size() - 1;
    }
}
