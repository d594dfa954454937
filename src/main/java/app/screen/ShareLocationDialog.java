/*
 * Bottom sheet for sharing a location at an optional date and time. The constructor inflates the
 * layout, shows the location name, rounds the given date up to a half hour and hands it to
 * updateTimeViews, which stores it as selectedDate and updates the time text and the reset button.
 * Listeners for time, reset, close and share get this dialog and the original date;
 * ShareClickListener later reads location and selectedDate.
 */
package app.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.display.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ShareLocationDialog extends BottomSheetDialog {
    /**
     * Minutes added before rounding; zero leaves the input unchanged.
     */
    public static final int DEFAULT_MINUTES = 0;
    public final Location location;
    /**
     * The date to share; null means no time is chosen.
     */
    public CalendarDate selectedDate;

    public ShareLocationDialog(@NonNull Context context, @NonNull Location location, @Nullable CalendarDate calendarDate) {
        super(context, R.style.HaConTheme_BottomSheet);
        this.location = location;
        View dialogView = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_share_location_dialog, null);
        TextView locationName = (TextView) dialogView.findViewById(de.talnolor.common.R.id.location_name);
        if (locationName != null) {
            locationName.setText(location.getName());
        }

        final TextView timeSelectionButton = dialogView.findViewById(de.talnolor.common.R.id.input_time);
        final View resetButton = dialogView.findViewById(de.talnolor.common.R.id.button_delete);

        CalendarDate date = null;
        if (calendarDate != null) {
            // round up to the next half hour
            int minutes = DEFAULT_MINUTES;
            minutes += calendarDate.getTotalMinutes();
            // Rounds up to a multiple of 30: 61 becomes (60/30+1)*30 = 90, while 60 stays 60.
            minutes = (minutes - 1) / 30;
            minutes++;
            minutes *= 30;

            date = new CalendarDate();
            // The rounded minute count is converted to milliseconds for the new date.
            date.setTimeInMillis(minutes * 60L * 1000L);
        }
        updateTimeViews(date, timeSelectionButton, resetButton);

        if (timeSelectionButton != null) {
            // The listeners receive the unrounded calendarDate, not the rounded one.
            timeSelectionButton.setOnClickListener(new FilterDialogClickListener(timeSelectionButton, resetButton, this, calendarDate));
        }
        if (resetButton != null) {
            resetButton.setOnClickListener(new ResetFilterClickListener(timeSelectionButton, resetButton, this, calendarDate));
        }

        final View cancel = dialogView.findViewById(de.talnolor.common.R.id.button_close);
        if (cancel != null) {
            cancel.setOnClickListener(new DismissClickListener(this, calendarDate));
        }

        final View shareButton = dialogView.findViewById(de.talnolor.common.R.id.button_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new ShareClickListener(dialogView, this, calendarDate));
        }

        CoroutineUtils.setupBottomSheet(this, dialogView);
    }

    /**
     * The single place where the chosen date changes: it records the date and shows date and time
     * text, or an empty label and a hidden reset button when the date is null.
     */
    public final void updateTimeViews(CalendarDate date, TextView timeSelectionButton, View resetButton) {
        this.selectedDate = date;
        if (timeSelectionButton != null) {
            String text = "";

            if (date != null) {
                String dateString = app.display.TravelTextFormatter.formatDateDefault(timeSelectionButton.getContext(), date);
                String timeTexts = app.display.TravelTextFormatter.formatTime(timeSelectionButton.getContext(), date);

                text = timeSelectionButton.getContext().getString(de.talnolor.common.R.string.haf_datetime_format, dateString, timeTexts);
            }
            timeSelectionButton.setText(text);
        }
        if (resetButton != null) {
            // The reset button is visible only while a date is set.
            ViewUtils.setVisibleOrGone(resetButton, date != null, 0, 2);
        }
    }
}
