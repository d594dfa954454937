/*
 * Share button of ShareLocationDialog: closes the sheet, then opens a ShareDialog for the dialog's
 * location and the date currently selected in it.
 */
package app.screen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import de.talnolor.data.Location;

import app.data.push.CalendarDate;

public final class ShareClickListener implements View.OnClickListener {
    public final View view;
    public final ShareLocationDialog dialog;

    public ShareClickListener(View view, ShareLocationDialog shareLocationDialog, CalendarDate calendarDate) {
        this.view = view;
        this.dialog = shareLocationDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        Context context = this.view.getContext();
        ShareLocationDialog locationDialog = this.dialog;
        Location location = locationDialog.location;
        // selectedDate holds the latest pick or reset at click time and may be null.
        CalendarDate calendarDate = locationDialog.selectedDate;
        Dialog d = new ShareDialog(context, null, location, calendarDate).dialog;
        // Nothing is shown if ShareDialog built no dialog.
        if (d != null) {
            d.show();
        }
    }
}
