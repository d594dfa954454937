/*
 * Dialog button handler that reports the picker's stored selectedValue to its listener. It does
 * not read the number wheels, and if nothing is stored it reports 0. If the picker has no
 * listener, the click does nothing.
 */
package app.screen;

import android.content.DialogInterface;

public final class DurationPickerClearListener implements DialogInterface.OnClickListener {

    public final DurationPicker picker;

    public DurationPickerClearListener(DurationPicker picker) {
        this.picker = picker;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        int value = picker.selectedValue == null ? 0 : picker.selectedValue;
        if (picker.listener != null) {
            picker.listener.onValueSet(value);
        }
    }
}
