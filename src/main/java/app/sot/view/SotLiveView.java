/*
 * A SotView variant that tolerates missing header, divider and position views, hides the bottom
 * divider instead of the top one, shows the realtime header when a filter is set, and always hides
 * the position line. Binding and the mode and data fields come from SotView.
 */
package app.sot.view;

import android.view.View;
import android.widget.TextView;

import de.talnolor.common.R;

public class SotLiveView extends SotView {

    public SotLiveView(View v) {
        super(v);
    }

    @Override
    public void hideDivider() {
        View divider = view.findViewById(R.id.sot_divi_bot);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHeader() {
        TextView head = view.findViewById(R.id.sot_header);
        if (head == null) {
            return;
        }
        // Same order as the base class: a trip context wins over a filter.
        if (mode.tripContext != null) {
            head.setText(R.string.haf_sot_header_ontrain);
        } else if (data.getFilter() != null) {
            head.setText(R.string.haf_sot_header_realtime);
        } else {
            head.setText(R.string.haf_sot_header_live);
        }
    }

    @Override
    public void updatePosition() {
        TextView pos = view.findViewById(R.id.sot_position);
        // The position line is hidden whether or not position data exists.
        if (pos != null)
            pos.setVisibility(View.GONE);
    }

}
