/*
 * Click handler for the location button of a RalneVik edit page; it asks the page's editor to show
 * its location picker.
 */
package app.kids.onboarding;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {

    public final RalneVikEditPage page;

    public LocationClickListener(RalneVikEditPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
            page.namePage.showLocationPicker();
    }
}
