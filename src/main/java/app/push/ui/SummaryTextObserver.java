/*
 * Shows the lead-time text that matches the chosen lead time in minutes on the subscribe screen's
 * button.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

public final class SummaryTextObserver implements Observer {
    public final ComplexButton button;
    public final PushSubscribeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        ComplexButton complexButton = this.button;
        Integer value = (Integer) obj;
        // A null value leaves the summary as it is.
        if (value != null) {
            // the last entry with a matching value wins
            int index = -1;
            for (int i = 0; i < pushSubscribeFragment.leadTimeMinutes.length; i++) {
                if (pushSubscribeFragment.leadTimeMinutes[i] == value.intValue()) {
                    index = i;
                }
            }
            // With leadTimeMinutes {5, 15, 30} and value 15, index is 1 and leadTimeTexts[1] is
            // shown. A value with no match changes nothing.
            if (index != -1) {
                // Assumes leadTimeTexts has an entry at each position of leadTimeMinutes.
                complexButton.setSummaryText(pushSubscribeFragment.leadTimeTexts[index]);
            }
        }
    }

    public SummaryTextObserver(PushSubscribeFragment pushSubscribeFragment, ComplexButton complexButton) {
        this.fragment = pushSubscribeFragment;
        this.button = complexButton;
    }
}
