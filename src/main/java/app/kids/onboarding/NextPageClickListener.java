/*
 * Forward button handler: it runs the current page's performAction with a NextPageRunnable, so
 * each page decides when, or whether, the onboarding advances.
 */
package app.kids.onboarding;

import android.view.View;

public final class NextPageClickListener implements View.OnClickListener {

    public final KidsOnboardingFragment host;

    public NextPageClickListener(KidsOnboardingFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
            final KidsOnboardingFragment fragment = this.host;
            fragment.pages.get(fragment.pager.getCurrentItem()).performAction(new NextPageRunnable(this.host));
    }
}
