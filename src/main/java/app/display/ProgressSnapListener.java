/*
 * Seek bar listener that snaps each position to the nearest multiple of maxStep. When the snapped
 * value changes, it writes that value as an option into the request parameters. It only works as
 * an IntRangeOption, because it casts itself to that type to reach the option and the repository.
 */
package app.display;

import android.widget.SeekBar;

import app.kernel.RequestParams;
import app.ui.list.IntRangeOption;

public abstract class ProgressSnapListener implements SeekBar.OnSeekBarChangeListener {
    public final int maxStep;
    /**
     * The last processed value.
     */
    public int lastProgress;

    public ProgressSnapListener(final int maxStep, final int lastProgress) {
        this.maxStep = maxStep;
        this.lastProgress = lastProgress;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        int remainder = progress % maxStep;
        int baseValue = progress / maxStep;

        int stepValue = baseValue * maxStep;

        // Correct with remainder
        if (remainder > maxStep / 2) {
            stepValue += maxStep;
        }

        int max = seekBar.getMax();

        // Rounding up can pass the bar's maximum, so the value is capped. setProgress calls back
        // into this method with the snapped value, which then changes nothing.
        int newProgress = Math.min(stepValue, max);
        seekBar.setProgress(newProgress);
        if (lastProgress != newProgress) {
            lastProgress = newProgress;
            IntRangeOption option = (IntRangeOption) this;
            RequestParams params = option.owner.repository.getParams();
            // The stored value is offset by the option's minimum; for example, minimum 5 and
            // progress 20 store 25.
            params.setOption(option.option.getKey(), option.option.getMinValue() + newProgress);
            option.owner.repository.setParams(params);
        }
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
