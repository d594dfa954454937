/*
 * Combines a ride's usage state with the updateReady flag into one Boolean. The active filter is
 * true only for ACTIVE, and the past filter only for PAST, each only when the flag is not TRUE.
 * The two shared instances are passed to the combine helper that feeds view visibility.
 */
package app.booking.ui;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

public final class RideStatePredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Shared stateless instances: mode 0 checks ACTIVE and mode 1 checks PAST.
     */
    public static final RideStatePredicate isActiveFilter = new RideStatePredicate(0);
    public static final RideStatePredicate isPastFilter = new RideStatePredicate(1);
    public final int mode;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean matches = false;
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    BookingDetailsViewModel.UsageState state = (BookingDetailsViewModel.UsageState) obj;
                    Boolean flag = (Boolean) obj2;
                    // A null flag counts as not TRUE. So (PAST, null) and (PAST, false) both give
                    // true, while (PAST, true) gives false.
                    if (state == BookingDetailsViewModel.UsageState.PAST && !kotlin.jvm.internal.Intrinsics.areEqual(flag, Boolean.TRUE)) {
                        matches = true;
                    }
                    return Boolean.valueOf(matches);
                default:
                    throw null;
            }
        } else {
            BookingDetailsViewModel.UsageState state = (BookingDetailsViewModel.UsageState) obj;
            Boolean flag = (Boolean) obj2;
            if (state == BookingDetailsViewModel.UsageState.ACTIVE && !kotlin.jvm.internal.Intrinsics.areEqual(flag, Boolean.TRUE)) {
                matches = true;
            }
            return Boolean.valueOf(matches);
        }
    }

    public RideStatePredicate(int mode) {
        super(2);
        this.mode = mode;
    }
}
