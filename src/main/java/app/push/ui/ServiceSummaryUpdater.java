/*
 * Shows the delay text that matches the chosen delay in minutes on the subscribe screen's button.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

public final class ServiceSummaryUpdater implements Observer {
    public final ComplexButton button;
    public final PushSubscribeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        ComplexButton complexButton = this.button;
        Integer value = (Integer) obj;
        // A null value leaves the summary unchanged.
        if (value != null) {
            // the last entry with a matching value wins
            int index = -1;
            for (int i = 0; i < pushSubscribeFragment.delayMinutes.length; i++) {
                if (pushSubscribeFragment.delayMinutes[i] == value.intValue()) {
                    index = i;
                }
            }
            // With delayMinutes {0, 5, 10} and value 5, index is 1 and delayTexts[1] is shown. A
            // value with no match leaves index at -1, and nothing changes.
            if (index != -1) {
                // Assumes delayTexts has an entry at every position of delayMinutes.
                complexButton.setSummaryText(pushSubscribeFragment.delayTexts[index]);
            }
        }
    }

    public ServiceSummaryUpdater(PushSubscribeFragment pushSubscribeFragment, ComplexButton complexButton) {
        this.fragment = pushSubscribeFragment;
        this.button = complexButton;
    }
}
