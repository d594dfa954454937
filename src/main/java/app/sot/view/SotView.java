/*
 * Fills a header, a top divider and a position line in a given view from a ConnectionList. bind
 * stores the list and its request params, which updateHeader and updatePosition both read, so they
 * expect bind to have run with a non-null list first. updatePosition turns the list's SotInfo into
 * a localized message, wraps it in a hint string and shows it as HTML, or hides the line when
 * there is nothing to show.
 */
package app.sot.view;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.conn.search.ConnectionRequestParams;
import app.data.push.ConnectionList;
import app.data.push.SotInfo;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.SotMode;

public class SotView {

    public ConnectionList data;
    public ConnectionRequestParams mode;
    public View view;

    public SotView(View v) {
        view = v;
    }

    public void bind(ConnectionList list) {
        this.data = list;
        // A null list sets data to null but leaves mode from the previous bind in place.
        if (list != null) {
            this.mode = list.getRequestParams();
        }
    }

    public void hideDivider() {
        if (view.findViewById(R.id.sot_divi_top) != null) {
            view.findViewById(R.id.sot_divi_top).setVisibility(View.GONE);
        }
    }

    public void updateHeader() {
        // A trip context is checked first, so it decides the header even when a filter is present.
        if (mode.tripContext != null) {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_ontrain);
        } else if (data.getFilter() != null) {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_alternativen);
        } else {
            ((TextView) view.findViewById(R.id.sot_header)).setText(R.string.haf_sot_header_live);
        }
    }

    public void updatePosition() {
        TextView pos = view.findViewById(R.id.sot_position);

        SotInfo sot = data.getFilter();
        // No filter, or a filter whose mode is UNKNOWN, hides the position line instead of filling
        // it.
        if (sot != null && sot.getMode() != SotMode.UNKNOWN) {
            Resources res = view.getContext().getResources();
            // Five SotInfo fields are read up front; each message case below uses only some of
            // them.
            String trainnr = sot.getLabel();
            String leg = sot.getEmail();
            String sttime = sot.getUrl();
            String stop = sot.getPhone();
            String fpstop = sot.getName();

            String message;
            // Cases follow the ordinal, so they depend on the declaration order of SotMode; any
            // ordinal other than 1 to 4 gives the generic unknown text.
            switch (sot.getMode().ordinal()) {
                default:
                    message = res.getString(R.string.haf_unknown);
                    break;
                case 1:
                    message = res.getString(R.string.haf_sot_pos_train, trainnr, leg, sttime);
                    break;
                case 2:
                    // A null or empty name falls back to the shorter message with the stop alone.
                    if (fpstop != null && fpstop.length() > 0) {
                        message = res.getString(R.string.haf_sot_pos_changestop_fp, stop, fpstop);
                    } else {
                        message = res.getString(R.string.haf_sot_pos_changestop, stop);
                    }
                    break;
                case 3:
                    message = res.getString(R.string.haf_sot_pos_passedstop, trainnr, stop);
                    break;
                case 4:
                    message = res.getString(R.string.haf_sot_pos_destination, stop);
                    break;
            }

            // The message is inserted into the hint template and the result is parsed as HTML
            // before display.
            pos.setText(Html.fromHtml(res.getString(R.string.haf_sot_pos_hint, message)));
            pos.setVisibility(View.VISIBLE);
        } else {
            pos.setVisibility(View.GONE);
        }
    }
}
