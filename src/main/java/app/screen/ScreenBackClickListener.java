/*
 * Dialog button handler for the options screen's back handling. It hides the owning fragment's
 * screen through its view navigator, which is cast to ScreenNavigation, whatever button was
 * pressed.
 */
package app.screen;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class ScreenBackClickListener implements DialogInterface.OnClickListener {

    public final OptionsFragment.BackPressedCallback owner;

    public ScreenBackClickListener(OptionsFragment.BackPressedCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((ScreenNavigation) owner.fragment.getViewNavigator()).hide();
    }
}
