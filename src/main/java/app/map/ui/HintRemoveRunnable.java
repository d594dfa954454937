/*
 * Removes the hint's text view from its container when run; the hint classes post it to their
 * main-looper handler in hide(), and a null container makes it do nothing.
 */
package app.map.ui;

import android.view.ViewGroup;

public final class HintRemoveRunnable implements Runnable {

    public final MapHintNotification holder;

    public HintRemoveRunnable(MapHintNotification mapHintNotification) {
        this.holder = mapHintNotification;
    }

    @Override
    public final void run() {
        MapHintNotification mapHintNotification = this.holder;
        ViewGroup viewGroup = mapHintNotification.container;
        if (viewGroup != null) {
            viewGroup.removeView(mapHintNotification.textView);
        }
    }
}
