/*
 * Opens a date-time picker for the share-location dialog. The picker starts at the dialog's
 * selected date, or at a new CalendarDate when none is set. When the user picks a date, the
 * callback passes it, together with the text view and view stored at construction, to the dialog's
 * updateTimeViews. ResetFilterClickListener calls the same method with a null date.
 */
package app.screen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import datetime.DateTimePickerDialog;
import app.data.push.CalendarDate;
import app.display.ViewUtils;
import app.core.selection.SelectionListener;

public final class FilterDialogClickListener implements View.OnClickListener {
    public final ShareLocationDialog dialog;
    public final TextView textView;
    public final View view;

    public FilterDialogClickListener(TextView textView2, View view2, ShareLocationDialog shareLocationDialog, CalendarDate calendarDate) {
        this.textView = textView2;
        this.view = view2;
        this.dialog = shareLocationDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        ShareLocationDialog shareLocationDialog = this.dialog;
        Context context = shareLocationDialog.getContext();
        CalendarDate calendarDate = shareLocationDialog.selectedDate;
        // With no date chosen yet, the picker still needs a start value, so it falls back to a
        // fresh CalendarDate.
        if (calendarDate == null) {
            calendarDate = new CalendarDate();
        }
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context, new SelectionListener() {
            @Override // app.selection.SelectionListener
            public final void onSelected(CalendarDate selectedDate, boolean z) {
                // The fields are read through the outer instance when the user selects, so the
                // views given at construction are the ones that get updated.
                FilterDialogClickListener listener = FilterDialogClickListener.this;
                ShareLocationDialog shareLocationDialog2 = listener.dialog;
                TextView textView2 = listener.textView;
                View view3 = listener.view;
                shareLocationDialog2.updateTimeViews(selectedDate, textView2, view3);
            }
        }, calendarDate, false);
        // Both options behind setEnabledFlags are turned off and the presets layout is hidden
        // before the dialog is shown.
        dateTimePickerDialog.setEnabledFlags(false, false);
        ViewUtils.setVisibleOrGoneSimple(dateTimePickerDialog.presetsLayout, false);
        dateTimePickerDialog.show();
    }
}
