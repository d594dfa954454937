/*
 * Binds the controls of a route diagram penalty editor to the shared RouteDiagramSettings
 * singleton. The constructor looks up each seek bar, label and switch, shows the current values,
 * and attaches listeners. When the user releases a seek bar or toggles the switch, the new value
 * is written back to the settings and changeListener.refresh() is called. Three penalties use a
 * logarithmic seek bar on 0..100000, while the two proportional ones map progress one to one on
 * 0..100. A control missing from the layout is skipped.
 */
package app.history.ui;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.display.RouteDiagramSettings;
import app.display.ViewUtils;
import app.ui.list.SuggestionAdapter;

import de.talnolor.android.R;

public class PenaltyEditorViews {
    public LinearLayout penaltyEditorView;
    public SeekBar overlapSeek;
    public SeekBar noLabelSeek;
    public SeekBar monoSeek;
    public SeekBar sectionPropSeek;
    public SeekBar globalPropSeek;
    public TextView overlapText;
    public TextView noLabelText;
    public TextView monoText;
    public TextView sectionText;
    public TextView globalText;
    public Switch fullWidthSwitch;
    public ViewGroup root;
    /**
     * Refreshed after every settings write, from both the seek bars and the switch, so it must be
     * non-null by then.
     */
    public SuggestionAdapter changeListener;

    public PenaltyEditorViews(ViewGroup rootView, SuggestionAdapter listener) {
        root = rootView;
        changeListener = listener;
        penaltyEditorView = root.findViewById(R.id.penalty_editor_view);
        overlapSeek = root.findViewById(R.id.seek_overlap_editor);
        noLabelSeek = root.findViewById(R.id.seek_no_label_editor);
        monoSeek = root.findViewById(R.id.seek_mono_editor);
        sectionPropSeek = root.findViewById(R.id.seek_section_prop_editor);
        globalPropSeek = root.findViewById(R.id.seek_global_prop_editor);
        overlapText = root.findViewById(R.id.text_seek_overlap);
        noLabelText = root.findViewById(R.id.text_seek_no_label);
        monoText = root.findViewById(R.id.text_seek_mono);
        sectionText = root.findViewById(R.id.text_seek_section);
        globalText = root.findViewById(R.id.text_seek_global);
        fullWidthSwitch = root.findViewById(R.id.switch_signets_use_full_width);
        ViewUtils.setIfNotNull(overlapText, String.format("%d", RouteDiagramSettings.getInstance().overlapPenalty));
        ViewUtils.setIfNotNull(noLabelText, String.format("%d", RouteDiagramSettings.getInstance().noLabelPenalty));
        ViewUtils.setIfNotNull(monoText, String.format("%d", RouteDiagramSettings.getInstance().nonMonotonicPenalty));
        ViewUtils.setIfNotNull(sectionText, String.format("%d", RouteDiagramSettings.getInstance().nonProportionalPenalty));
        ViewUtils.setIfNotNull(globalText, String.format("%d", RouteDiagramSettings.getInstance().globalNonProportionalPenalty));

        // One listener instance serves all five seek bars and tells them apart by view id.
        PenaltySeekListener seekListener = new PenaltySeekListener();

        if (overlapSeek != null) {
            overlapSeek.setOnSeekBarChangeListener(seekListener);
            // setMax comes before setProgress, because SeekBar clamps progress to the current
            // maximum. Values up to 100000 would otherwise be cut to the default limit.
            overlapSeek.setMax(100000);
            overlapSeek.setProgress(toLogProgress(RouteDiagramSettings.getInstance().overlapPenalty, 100000));
        }

        if (noLabelSeek != null) {
            noLabelSeek.setOnSeekBarChangeListener(seekListener);
            noLabelSeek.setMax(100000);
            noLabelSeek.setProgress(toLogProgress(RouteDiagramSettings.getInstance().noLabelPenalty, 100000));
        }

        if (monoSeek != null) {
            monoSeek.setOnSeekBarChangeListener(seekListener);
            monoSeek.setMax(100000);
            monoSeek.setProgress(toLogProgress(RouteDiagramSettings.getInstance().nonMonotonicPenalty, 100000));
        }

        if (sectionPropSeek != null) {
            sectionPropSeek.setOnSeekBarChangeListener(seekListener);
            sectionPropSeek.setMax(100);
            sectionPropSeek.setProgress(RouteDiagramSettings.getInstance().nonProportionalPenalty);
        }

        if (globalPropSeek != null) {
            globalPropSeek.setOnSeekBarChangeListener(seekListener);
            globalPropSeek.setMax(100);
            globalPropSeek.setProgress(RouteDiagramSettings.getInstance().globalNonProportionalPenalty);
        }

        if (fullWidthSwitch != null) {
            // The initial state is set before the listener is attached, so showing the stored
            // value neither writes the settings nor triggers a refresh.
            fullWidthSwitch.setChecked(RouteDiagramSettings.getInstance().useFullWidth);
            fullWidthSwitch.setOnCheckedChangeListener(new FullWidthCheckListener());
        }
    }

    /**
     * Turns a penalty into a seek position. It takes the base-m logarithm of p as a percentage,
     * truncates it to a whole number, then multiplies by 1000, so positions only land on multiples
     * of 1000. Values of 1 or less give 0. Example with m = 100000: for p = 500,
     * 100·log(500)/log(100000) ≈ 53.98, which truncates to 53 and gives position 53000.
     */
    public final int toLogProgress(int p, int m) {
        int logProgress = 0;
        if (p > 1) {
            logProgress = (int) (100.0 * Math.log(p) / Math.log(m));
        }

        return logProgress * 1000;
    }

    /**
     * Writes only in onStopTrackingTouch; onProgressChanged is empty. Dragging, or progress set in
     * code, changes nothing until a touch is released.
     */
    public class PenaltySeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int p = seekBar.getProgress();
            int id = seekBar.getId();
            if (id == R.id.seek_overlap_editor) {
                if (p > 0) {
                    RouteDiagramSettings.getInstance().overlapPenalty = fromLogProgress(p, 100000);
                } else {
                    RouteDiagramSettings.getInstance().overlapPenalty = p;
                }
                ViewUtils.setIfNotNull(overlapText, String.format("%d", RouteDiagramSettings.getInstance().overlapPenalty));
            } else if (id == R.id.seek_no_label_editor) {
                if (p > 0) {
                    RouteDiagramSettings.getInstance().noLabelPenalty = fromLogProgress(p, 100000);
                } else {
                    RouteDiagramSettings.getInstance().noLabelPenalty = p;
                }
                ViewUtils.setIfNotNull(noLabelText, String.format("%d", RouteDiagramSettings.getInstance().noLabelPenalty));
            } else if (id == R.id.seek_mono_editor) {
                if (p > 0) {
                    RouteDiagramSettings.getInstance().nonMonotonicPenalty = fromLogProgress(p, 100000);
                } else {
                    RouteDiagramSettings.getInstance().nonMonotonicPenalty = p;
                }
                ViewUtils.setIfNotNull(monoText, String.format("%d", RouteDiagramSettings.getInstance().nonMonotonicPenalty));
            } else if (id == R.id.seek_section_prop_editor) {
                // The proportional penalties store raw progress, 0 to 100, with no scaling.
                RouteDiagramSettings.getInstance().nonProportionalPenalty = p;
                ViewUtils.setIfNotNull(sectionText, String.format("%d", RouteDiagramSettings.getInstance().nonProportionalPenalty));
            } else if (id == R.id.seek_global_prop_editor) {
                RouteDiagramSettings.getInstance().globalNonProportionalPenalty = p;
                ViewUtils.setIfNotNull(globalText, String.format("%d", RouteDiagramSettings.getInstance().globalNonProportionalPenalty));
            }
            // Called for every released seek bar, including one whose id matches no branch.
            changeListener.refresh();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * With min = 1 the log(min) terms are 0, so this is exp(ln(m)·(p−1)/(m−1)) truncated,
         * roughly m raised to p/m. Example with m = 100000: p = 50000 gives about 316. The round
         * trip with toLogProgress is lossy: a stored 500 is shown at 53000, and releasing the bar
         * there stores 446.
         */
        public final int fromLogProgress(int p, int m) {
            int min = 1;
            return (int) Math.exp(((Math.log(m) - Math.log(min)) * (p - 1 + Math.log(min))) / (m - 1));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }

    public class FullWidthCheckListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Writes and refreshes on every toggle, while the seek bars wait for release.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RouteDiagramSettings.getInstance().useFullWidth = isChecked;
            changeListener.refresh();
        }
    }
}
