/*
 * Dismisses the share-location dialog it was built with on any click; the CalendarDate argument
 * plays no part in the click.
 */
package app.screen;

import android.view.View;

import app.data.push.CalendarDate;

public final class DismissClickListener implements View.OnClickListener {
    public final ShareLocationDialog dialog;

    public DismissClickListener(ShareLocationDialog shareLocationDialog, CalendarDate calendarDate) {
        this.dialog = shareLocationDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
