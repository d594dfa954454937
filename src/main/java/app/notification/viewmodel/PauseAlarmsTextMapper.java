/*
 * Maps the pause flag to a label resource: true gives the pause text, false gives the active text,
 * and a null value fails when it is unboxed.
 */
package app.notification.viewmodel;

import app.binding.StringResource;

import de.talnolor.common.R;

public final class PauseAlarmsTextMapper<I, O> implements androidx.arch.core.util.Function {
    public static final PauseAlarmsTextMapper INSTANCE = new PauseAlarmsTextMapper();

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        return new StringResource(((Boolean) obj).booleanValue() ? R.string.haf_push_pause_alarms_pause : R.string.haf_push_pause_alarms_active);
    }
}
