/*
 * Confirm handler for the duration picker. It reads the hour and minute wheels, turns them into
 * total minutes, caps the result at the picker's maximum and passes it to the listener, if one is
 * set.
 */
package app.screen;

import android.content.DialogInterface;

public final class DurationPickerConfirmListener implements DialogInterface.OnClickListener {

    public final DurationPicker picker;

    public DurationPickerConfirmListener(DurationPicker picker) {
        this.picker = picker;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits any number still being typed into a NumberPicker, so getValue
        // below returns it.
        picker.hoursPicker.clearFocus();
        picker.minutesPicker.clearFocus();
        // The minute wheel counts steps of stepMinutes. For example, hours 1 and minute position 3
        // with 15-minute steps give 3*15 + 60 = 105. With maxTotalMinutes 90, the value reported
        // is 90.
        int maxDuration = picker.minutesPicker.getValue() * picker.stepMinutes
                + picker.hoursPicker.getValue() * 60;
        maxDuration = Math.min(picker.maxTotalMinutes, maxDuration);

        if (picker.listener != null) {
            picker.listener.onValueSet(maxDuration);
        }
    }
}
