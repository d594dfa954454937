/*
 * Combines a checkbox and a seek bar into one integer mode: -1 when unchecked, otherwise the seek
 * bar's progress times STEP_MINUTES. The constructor inflates the layout, attaches listener
 * objects to both widgets and shows the initial mode. onSettingsChanged recomputes the mode,
 * refreshes the slider state and label, and passes the mode to modeListener. setMode applies a
 * mode from code with modeListener detached while the widgets change.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.history.ui.TrafficCheckBoxFinder;
import app.history.ui.TrafficCheckListener;
import app.history.ui.TrafficImageViewFinder;
import app.history.ui.TrafficSeekBarFinder;
import app.history.ui.TrafficSeekBarListener;
import app.history.ui.TrafficTextViewFinder;

import de.talnolor.android.map.R;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The traffic entry of the mobility map settings: a switch for the traffic layer and a slider for
 * the time it shows (now or up to an hour ahead, in steps of STEP_MINUTES). The mode is the time
 * offset in minutes, -1 while traffic is off.
 */
public class TrafficSettingsControl extends LinearLayout {

    /**
     * The slider's step size in minutes; progress values are multiplied by it to give the offset.
     */
    public static final int STEP_MINUTES = 15;

    /** Told each new mode. */
    public interface OnTrafficSituationModeChangedListener {
        void onModeChanged(int timeOffsetMinutes);
    }

    /**
     * Each Lazy resolves its child through its finder on the first getValue and reuses it
     * afterwards.
     */
    public final Lazy<CheckBox> checkBox = LazyKt.lazy(new TrafficCheckBoxFinder(this));
    public final Lazy<SeekBar> seekBar = LazyKt.lazy(new TrafficSeekBarFinder(this));
    public final Lazy<TextView> textView = LazyKt.lazy(new TrafficTextViewFinder(this));
    public final Lazy<ImageView> imageView = LazyKt.lazy(new TrafficImageViewFinder(this));
    public OnTrafficSituationModeChangedListener modeListener;

    public TrafficSettingsControl(Context context) {
        this(context, null);
    }

    public TrafficSettingsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflation comes before any getValue below, so the children already exist when the lazies
        // first resolve.
        LayoutInflater.from(context).inflate(R.layout.haf_view_traffic_settings_control, this, true);
        checkBox.getValue().setOnCheckedChangeListener(new TrafficCheckListener(this));
        seekBar.getValue().setOnSeekBarChangeListener(new TrafficSeekBarListener(this));
        // Brings the slider's enabled state and the label in line with the layout's initial
        // checkbox and progress, without notifying anyone.
        showMode(getMode());
    }

    public void setIcon(Drawable icon) {
        imageView.getValue().setImageDrawable(icon);
    }

    public void setOnTrafficSituationModeChanged(OnTrafficSituationModeChangedListener listener) {
        modeListener = listener;
    }

    /** Shows the mode without telling the listener. */
    public void setMode(int timeOffsetMinutes) {
        // The listener is cleared while the widgets are set, so change callbacks fired by
        // setChecked or setProgress reach onSettingsChanged with no one to notify.
        OnTrafficSituationModeChangedListener listener = modeListener;
        modeListener = null;
        checkBox.getValue().setChecked(timeOffsetMinutes >= 0);
        // Negative offsets map to progress 0. For example, 40 minutes gives 40 / 15 = 2, so
        // getMode then returns 2 * 15 = 30.
        seekBar.getValue().setProgress(Math.max(timeOffsetMinutes, 0) / STEP_MINUTES);
        modeListener = listener;
        // Called directly because the widget callbacks do not fire when the checked state or
        // progress is already the requested value.
        showMode(timeOffsetMinutes);
    }

    public int getMode() {
        // For example, checked with progress 3 gives 45; unchecked always gives -1, whatever the
        // progress.
        return checkBox.getValue().isChecked() ? seekBar.getValue().getProgress() * STEP_MINUTES : -1;
    }

    /** The switch or the slider moved. */
    public void onSettingsChanged() {
        int mode = getMode();
        showMode(mode);
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
    }

    private void showMode(int mode) {
        // The slider is disabled only for -1, when traffic is off.
        seekBar.getValue().setEnabled(mode >= 0);
        // Both 0 and -1 show the "now" text; a positive offset is formatted into the offset
        // string.
        textView.getValue().setText(mode <= 0
                ? getContext().getString(R.string.haf_traffic_settings_now)
                : getContext().getString(R.string.haf_traffic_settings_offset, mode));
    }
}
