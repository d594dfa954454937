/*
 * Sets the picker's fields directly, then builds the dialog on an AppCompat-themed context so
 * createDialog can create the hour and minute number pickers and adjust the fields. Confirmation
 * goes through DurationPickerConfirmListener, which reports the total in minutes through the
 * listener.
 */
package app.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Connection options: the duration picker caps the maximum below 100 hours, rounds the minute step
 * down to a divisor of an hour and reports hours plus minutes, capped at the maximum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationPickerTest {

    @Test
    public void clampsStepAndMaximumAndReportsMinutes() {
        DurationPicker picker = new DurationPicker();
        picker.maxTotalMinutes = 7000;
        picker.stepMinutes = 7;
        picker.totalMinutes = 100;
        // A one-element array lets the lambda write a result despite capturing only effectively
        // final locals. -1 marks "not reported".
        int[] reported = {-1};
        picker.listener = value -> reported[0] = value;

        picker.createDialog(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));

        // 7000 is capped to 5999 (99 h 59 min), and step 7 is lowered to 6, which divides 60. 60 /
        // 6 gives 10 minute values, so the index runs up to 9.
        assertEquals(5999, picker.maxTotalMinutes);
        assertEquals(6, picker.stepMinutes);
        assertEquals(99, picker.hoursPicker.getMaxValue());
        // 100 minutes is 1 h 40 min. 40 is rounded down to the step, giving 36, which is index 6
        // in the displayed list.
        assertEquals(1, picker.hoursPicker.getValue());
        assertEquals(9, picker.minutesPicker.getMaxValue());
        assertEquals(6, picker.minutesPicker.getValue());
        assertArrayEquals(new String[] {"00", "06", "12", "18", "24", "30", "36", "42", "48", "54"},
                picker.minutesPicker.getDisplayedValues());

        new DurationPickerConfirmListener(picker).onClick(null, DialogInterface.BUTTON_POSITIVE);
        // The confirmed value is 1 × 60 + 6 × 6 = 96, not the 100 set before.
        assertEquals(96, reported[0]);
    }

    @Test
    public void reportsAtMostTheMaximum() {
        DurationPicker picker = new DurationPicker();
        picker.maxTotalMinutes = 90;
        picker.stepMinutes = 15;
        picker.totalMinutes = 200;
        int[] reported = {-1};
        picker.listener = value -> reported[0] = value;

        picker.createDialog(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        // createDialog already lowered the 200 given to the maximum of 90, which is 1 h 30 min.
        assertEquals(90, picker.totalMinutes);
        // Minute index 3 at step 15 is 45, so the pickers show 1 h 45 = 105 minutes. The report is
        // capped at 90.
        picker.minutesPicker.setValue(3);
        new DurationPickerConfirmListener(picker).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(90, reported[0]);
    }
}
