/*
 * Turns a String from LiveData into display text using the fragment's string resources: mode 0
 * formats a title and mode 1 a price hint. A null input yields "" rather than null, so the mapped
 * value is never null.
 */
package app.booking.ui;

import de.talnolor.common.R;

public final class HintTextMapper<I, O> implements androidx.arch.core.util.Function {
    public final int mode;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        int currentMode = mode;
        String str = "";
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    String bestProductPrice = (String) obj;
                    if (bestProductPrice != null) {
                        String string = ((VehicleBookingFragment) target).getString(R.string.haf_xbook_hint_price, bestProductPrice);
                        if (string != null) {
                            str = string;
                        }
                    }
                    return str;
                default:
                    throw null;
            }
        } else {
            String title = (String) obj;
            if (title != null) {
                // The format resource comes from the subclass's getTitleRes, so each vehicle
                // screen supplies its own wording around the same title argument.
                String string2 = ((VehicleBookingFragment) target).getString(((VehicleBookingFragment) target).getTitleRes(), title);
                if (string2 != null) {
                    str = string2;
                }
            }
            return str;
        }
    }

    public HintTextMapper(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
