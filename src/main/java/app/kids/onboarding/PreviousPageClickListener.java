/*
 * Back handler for the onboarding pager, working through the view model rather than setting the
 * pager directly.
 */
package app.kids.onboarding;

import android.view.View;

/**
 * Requests the page before the pager's current one.
 */
public final class PreviousPageClickListener implements View.OnClickListener {

    public final KidsOnboardingFragment host;

    public PreviousPageClickListener(KidsOnboardingFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
            final KidsOnboardingFragment fragment = this.host;
            final KidsOnboardingViewModel pages = fragment.viewModel;
            // On the first page this gives -1, which is passed to the view model unchecked; from
            // item 3 it requests 2.
            int n = fragment.pager.getCurrentItem() - 1;
            pages.setCurrentPage(n);
    }

}
