/*
 * Records the filter mode on the line filter screen: checking the include button sets
 * lineFilterInclusive to true, and any other id sets it to false, including -1 when the selection
 * is cleared.
 */
package app.screen;

import android.widget.RadioGroup;

import de.talnolor.common.R;

public final class LineFilterCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final LineFilterFragment screen;

    public LineFilterCheckListener(LineFilterFragment lineFilterFragment) {
        this.screen = lineFilterFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.screen.filter.lineFilterInclusive = i == R.id.line_filter_include;
    }
}
