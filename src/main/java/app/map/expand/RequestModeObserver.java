/*
 * Passes each delivered Boolean to the animator controller. Mode 2 calls animateExpand with it,
 * mode 1 calls animateCollapse, and any other mode ignores the value.
 */
package app.map.expand;

import datetime.AnimatorController;

import androidx.lifecycle.Observer;

/**
 * Expands or collapses the input layout depending on the mode of its animator controller.
 */
public final class RequestModeObserver implements Observer {
    public final ExpandableMapScreen screen;

    public RequestModeObserver(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ExpandableMapScreen expandableMapScreen = this.screen;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AnimatorController animatorController = expandableMapScreen.inputLayout.animatorController;
        int mode = animatorController.mode;
        if (mode == 2) {
            animatorController.animateExpand(booleanValue);
        } else if (mode == 1) {
            animatorController.animateCollapse(booleanValue);
        }
    }
}
