package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.talnolor.common.R;

/**
 * The row of quick actions under a connection's or journey's details: push alert, export,
 * calendar, map, navigation, save, the tariff's external content and the watch. A button shows
 * when the state provider enables its action and a listener is set for it.
 */
public class QuickactionView extends LinearLayout {

    /** Says which actions the screen offers; each is off unless a screen's provider turns it on. */
    public abstract static class StateProvider {
        public String getExternalContentText() {
            return null;
        }

        public boolean isCalendarEnabled() {
            return false;
        }

        public boolean isExportEnabled() {
            return false;
        }

        public boolean isExternalContentEnabled() {
            return false;
        }

        public boolean isMapEnabled() {
            return false;
        }

        public boolean isNavigateEnabled() {
            return false;
        }

        public boolean isPushEnabled() {
            return false;
        }

        public boolean isSaveEnabled() {
            return false;
        }

        public boolean isWearEnabled() {
            return false;
        }
    }

    public final ImageButton pushButton;
    public final ImageButton exportButton;
    public final ImageButton calendarButton;
    public final ImageButton mapButton;
    public final ImageButton navigateButton;
    public final ImageButton saveButton;
    public final ImageButton tariffsButton;
    public final ImageButton wearButton;
    public StateProvider state;
    public boolean mapButtonEnabled = true;
    public boolean navigateButtonEnabled;

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        pushButton = addButton(R.drawable.haf_ic_push_interval, R.string.haf_descr_connection_push);
        exportButton = addButton(R.drawable.haf_action_share, R.string.haf_details_export);
        calendarButton = addButton(R.drawable.haf_ic_calendar, R.string.haf_descr_calendar_entry);
        mapButton = addButton(R.drawable.haf_action_map, R.string.haf_show_map);
        navigateButton = addButton(R.drawable.haf_ic_navigate_start, R.string.haf_navigate_start);
        saveButton = addButton(R.drawable.haf_ic_save_connection, R.string.haf_descr_save_connection);
        tariffsButton = addButton(R.drawable.haf_ic_ticket, R.string.haf_descr_connection_tariff);
        wearButton = addButton(R.drawable.haf_ic_wear, R.string.haf_descr_send_to_watch);
        updateButtons();
    }

    public final ImageButton addButton(int iconRes, int descriptionRes) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setContentDescription(getContext().getString(descriptionRes));
        button.setBackground(null);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setQuickActionState(StateProvider state) {
        this.state = state;
        updateButtons();
    }

    /** Shows the buttons of the actions that are on and have a listener. */
    public final void updateButtons() {
        StateProvider s = state;
        show(pushButton, s != null && s.isPushEnabled());
        show(exportButton, s != null && s.isExportEnabled());
        show(calendarButton, s != null && s.isCalendarEnabled());
        show(mapButton, mapButtonEnabled && (s == null || s.isMapEnabled()));
        show(navigateButton, navigateButtonEnabled && (s == null || s.isNavigateEnabled()));
        show(saveButton, s != null && s.isSaveEnabled());
        show(tariffsButton, s != null && s.isExternalContentEnabled());
        show(wearButton, s != null && s.isWearEnabled());
        if (s != null && s.getExternalContentText() != null) {
            tariffsButton.setContentDescription(s.getExternalContentText());
        }
    }

    public final void show(ImageButton button, boolean enabled) {
        button.setVisibility(enabled && button.hasOnClickListeners() ? VISIBLE : GONE);
    }

    public final void setListener(ImageButton button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        if (listener == null) {
            // setOnClickListener(null) leaves the view clickable and counted as listened to.
            button.setClickable(false);
        }
        updateButtons();
    }

    public void setPushListener(View.OnClickListener listener) {
        setListener(pushButton, listener);
    }

    public void setExportListener(View.OnClickListener listener) {
        setListener(exportButton, listener);
    }

    public void setCalendarListener(View.OnClickListener listener) {
        setListener(calendarButton, listener);
    }

    public void setMapListener(View.OnClickListener listener) {
        setListener(mapButton, listener);
    }

    public void setNavigateListener(View.OnClickListener listener) {
        setListener(navigateButton, listener);
    }

    public void setSaveListener(View.OnClickListener listener) {
        setListener(saveButton, listener);
    }

    public void setExtContentTariffsListener(View.OnClickListener listener) {
        setListener(tariffsButton, listener);
    }

    public void setWearListener(View.OnClickListener listener) {
        setListener(wearButton, listener);
    }

    public void setNavigateButtonState(boolean enabled) {
        navigateButtonEnabled = enabled;
        updateButtons();
    }

    public void setMapButtonEnabled(boolean enabled) {
        mapButtonEnabled = enabled;
        updateButtons();
    }

    /** A saved connection shows its save button activated. */
    public void setSaveButtonState(boolean saved) {
        saveButton.setActivated(saved);
    }

    /** A connection with an alert shows its push button activated. */
    public void setPushButtonState(boolean active) {
        pushButton.setActivated(active);
    }

    /** Alerts are set for single sections of the connection: the push button shows selected. */
    public void setPushButtonInSections(boolean inSections) {
        pushButton.setSelected(inSections);
    }

    /** No alert can be set for the connection (yet): the push button is shown greyed. */
    public void setPushButtonUnavailable(boolean unavailable) {
        pushButton.setEnabled(!unavailable);
        pushButton.setAlpha(unavailable ? 0.4f : 1f);
    }
}
