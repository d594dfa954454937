/*
 * Sends clicks on the vehicle booking screen to its fragment: mode 0 asks the view model to place
 * the order and mode 1 navigates back. The target must be a VehicleBookingFragment.
 */
package app.booking.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    ((VehicleBookingFragment) target).navigateBack();
                    return;
                default:
                    throw null;
            }
        } else {
            ((VehicleBookingFragment) target).getViewModel().performOrderRequest();
        }
    }

    public ButtonClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
