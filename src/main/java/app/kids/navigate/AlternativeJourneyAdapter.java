/*
 * Binds each journey of a fixed list to one row of the alternative journey layout. Each row shows
 * the line name from the journey icon's description and the direction from its destination, with
 * an arrow only when a destination exists. Every row but the last also shows a bottom divider.
 */
package app.kids.navigate;

import android.view.View;
import android.widget.TextView;

import app.data.push.Journey;
import app.display.ViewUtils;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.android.R;

import java.util.List;

public class AlternativeJourneyAdapter extends SingleLayoutAdapter {
    public final List<Journey> alternatives;

    public AlternativeJourneyAdapter(List<Journey> list) {
        super(R.layout.haf_view_alternative_journey_item);
        this.alternatives = list;
    }

    @Override
    public void bindView(View view, int position) {
        Journey journey = this.alternatives.get(position);
        int itemCount = getItemCount();
        boolean hasDestination = true;
        // For a list of 3, positions 0 and 1 show the divider and position 2 hides it.
        boolean notLast = position < itemCount - 1;
        TextView textView = (TextView) view.findViewById(de.talnolor.common.R.id.text_line_name);
        String label = journey.getIcon().getDescription();
        int[] visibilityValues = ViewUtils.VISIBILITY_VALUES;
        // The line name is set only when the layout contains that view.
        if (textView != null) {
            textView.setText(label);
        }
        View arrowView = view.findViewById(de.talnolor.common.R.id.text_arrow);
        if (journey.getDestination() == null) {
            hasDestination = false;
        }
        ViewUtils.setVisibleOrGoneSimple(arrowView, hasDestination);
        ViewUtils.setTextOnly((TextView) view.findViewById(de.talnolor.common.R.id.text_direction), journey.getDestination());
        View dividerView = view.findViewById(R.id.divider_bottom);
        ViewUtils.setVisibleOrGoneSimple(dividerView, notLast);
    }

    @Override
    public int getItemCount() {
        return this.alternatives.size();
    }
}
