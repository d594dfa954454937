/*
 * Adapts a Kotlin one-argument callback to a CompoundButton checked listener. On every change it
 * boxes the new checked state and forwards it, and setChecked calls made in code count as changes
 * too.
 */
package app.debug.log;

import android.widget.CompoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1<? super Boolean, Unit> onChange;

    public SwitchCheckedListener(Function1<? super Boolean, Unit> onChange) {
        this.onChange = onChange;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.onChange.invoke(Boolean.valueOf(isChecked));
    }
}
