/*
 * Forwards a click on a via row's duration control to the options UI's durationCallback, passing
 * that row's index.
 */
package app.options.via;

import android.view.View;

public final class DurationClickListener implements View.OnClickListener {
    public final int index;
    public final ViaOptionsUi optionsUi;

    public DurationClickListener(ViaOptionsUi viaOptionsUi, int index) {
        this.optionsUi = viaOptionsUi;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The callback is read on each click, so one assigned after this listener was built still
        // applies; with none set, the click is dropped.
        ViaOptionsUi.ViaActionCallback viaActionCallback = this.optionsUi.durationCallback;
        if (viaActionCallback != null) {
            viaActionCallback.onViaSelected(this.index);
        }
    }
}
