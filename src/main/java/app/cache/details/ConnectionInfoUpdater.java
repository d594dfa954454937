/*
 * Updates the connection-group screen's push controls from the screen's current subscription
 * state; it runs as a Runnable and reads and writes fields shared with ConnectionGroupNavigator.
 * With a subscription present it shows the interval text and the selected monitor-flag labels,
 * hides the editing buttons, and picks either the pause/resume button list or the pause switch
 * depending on whether push is enabled in MainConfig. Without one it hides both push controls and
 * lets isPushAlertVisible decide the pause button and visibilityState.
 */
package app.cache.details;

import android.view.View;
import android.widget.TextView;

import de.talnolor.app.MainConfig;
import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.push.ui.PushCheckboxes;
import app.notification.viewmodel.AboEditViewModel;

import de.talnolor.common.R;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionInfoUpdater implements Runnable {
    public final ConnectionGroupNavigator screen;

    public ConnectionInfoUpdater(ConnectionGroupNavigator connectionGroupNavigator) {
        this.screen = connectionGroupNavigator;
    }

    @Override
    public final void run() {
        if (this.screen.pushAbo != null) {
            TextView textView = (TextView) this.screen.rootView.findViewById(R.id.text_intervall);
            textView.setVisibility(View.VISIBLE);
            textView.setText(CoroutineUtils.formatIntervalText(this.screen.getContext(), this.screen.pushAbo));
            AboEditViewModel viewModel = this.screen.aboEditViewModel;
            StringBuilder output = new StringBuilder();
            // A null LiveData value is treated as no flags selected, so no option matches unless
            // its own value list is empty.
            List<String> selectedFlags = viewModel.getMonitorFlags().getValue();
            if (selectedFlags == null) {
                selectedFlags = new ArrayList<>();
            }
            // Comma separated labels of all options whose flags are all selected
            for (PushCheckboxes.MonitorFlagOption option : viewModel.getFlags()) {
                // An option counts only when every one of its flags is selected; containsAll of an
                // empty list is true, so an option with no flags always appears. Example: selected
                // [a, b, c] with option values [a, b] and [d] gives just the first option's label.
                if (selectedFlags.containsAll(option.getValue())) {
                    if (output.length() > 0) {
                        output.append(", ");
                    }
                    output.append(option.getLabel());
                }
            }
            String flagDescription = output.toString();
            // An empty description leaves the view's visibility as it was, so it is not hidden
            // here.
            if (!flagDescription.isEmpty()) {
                OptionDescriptionView optionDescriptionView = (OptionDescriptionView) this.screen.rootView.findViewById(R.id.flag_description);
                optionDescriptionView.setVisibility(View.VISIBLE);
                optionDescriptionView.setDescriptionText(flagDescription);
            }
            if (this.screen.optionButton != null) {
                this.screen.optionButton.setVisibility(View.GONE);
            }
            if (this.screen.changeButton != null) {
                this.screen.changeButton.setVisibility(View.GONE);
            }
            if (this.screen.removeButton != null) {
                this.screen.removeButton.setVisibility(View.GONE);
            }
            if (this.screen.editButton != null) {
                this.screen.editButton.setVisibility(View.GONE);
            }
            if (MainConfig.instance.isPushEnabled()) {
                this.screen.pushSwitch.setVisibility(View.GONE);
                this.screen.rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.VISIBLE);
                // Exactly one of the pause and resume buttons is shown, chosen by the
                // subscription's paused state.
                if (this.screen.pushAbo.isPaused()) {
                    this.screen.rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.GONE);
                    this.screen.rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.VISIBLE);
                } else {
                    this.screen.rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.VISIBLE);
                    this.screen.rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.GONE);
                }
            } else {
                this.screen.rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
                this.screen.pushSwitch.setVisibility(View.VISIBLE);
                // The switch mirrors the paused state: checked when paused.
                this.screen.pushSwitch.setChecked(this.screen.pushAbo.isPaused());
            }
            if (this.screen.pauseButton != null) {
                this.screen.pauseButton.setVisibility(View.GONE);
            }
            // visibilityState is always false for an existing subscription, whatever branch ran
            // above.
            this.screen.visibilityState.setValue(Boolean.FALSE);
            return;
        }
        this.screen.pushSwitch.setVisibility(View.GONE);
        this.screen.rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
        ViewUtils.setVisibleOrGoneSimple(this.screen.pauseButton, this.screen.isPushAlertVisible());
        this.screen.visibilityState.setValue(this.screen.isPushAlertVisible());
    }
}
