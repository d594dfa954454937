/*
 * Combines a booking's usage state with its update flag into one Boolean that is true only while
 * the state is ACTIVE and the flag is not TRUE.
 */
package app.booking.ui;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ActiveStateFilter extends Lambda implements Function2 {
    public static final ActiveStateFilter ACTIVE_STATE = new ActiveStateFilter();

    public ActiveStateFilter() {
        super(2);
    }

    @Override
    public Object invoke(Object usageState, Object updateReady) {
        BookingDetailsViewModel.UsageState state = (BookingDetailsViewModel.UsageState)usageState;
        Boolean ready = (Boolean)updateReady;
        // A null flag counts as not TRUE. So ACTIVE with null gives true, while ACTIVE with TRUE,
        // or any other state, gives false.
        return Boolean.valueOf(state == BookingDetailsViewModel.UsageState.ACTIVE && !Objects.equals(ready, Boolean.TRUE));
    }
}
