/*
 * Advances by setting the view model's current page to the pager's current item plus one, so item
 * 2 becomes 3.
 */
package app.kids.onboarding;

public final class NextPageRunnable implements Runnable {

    public final KidsOnboardingFragment host;

    public NextPageRunnable(KidsOnboardingFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        final KidsOnboardingFragment fragment = this.host;
        fragment.viewModel.setCurrentPage(fragment.pager.getCurrentItem() + 1);
    }
}
