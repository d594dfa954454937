/*
 * Clears the chosen time in the share-location dialog by calling updateTimeViews with a null date
 * and the text view and view stored at construction; FilterDialogClickListener passes a picked
 * date to the same method.
 */
package app.screen;

import android.view.View;
import android.widget.TextView;

import app.data.push.CalendarDate;

public final class ResetFilterClickListener implements View.OnClickListener {
    public final ShareLocationDialog dialog;
    public final TextView textView;
    public final View view;

    public ResetFilterClickListener(TextView textView2, View view2, ShareLocationDialog shareLocationDialog, CalendarDate calendarDate) {
        this.textView = textView2;
        this.view = view2;
        this.dialog = shareLocationDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        this.dialog.updateTimeViews(null, this.textView, this.view);
    }
}
