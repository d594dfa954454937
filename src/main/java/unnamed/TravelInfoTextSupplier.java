/*
 * Finds one of eight TextViews inside a ConnectionTravelInfoView, chosen by id 0 to 7 in this
 * order: changes, distance, duration, eco, negative altitude, positive altitude, price and
 * time_work. The view is cast on every call and nothing is cached. A view that lacks the resource
 * id yields null, and a view of another type throws ClassCastException.
 */
package unnamed;

import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TravelInfoTextSupplier extends Lambda implements Function0 {
    public final int id;
    public final Object view;

    public TravelInfoTextSupplier(int id, Object view) {
        super(0);
        this.id = id;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Id 8 or any negative id reaches the default and throws NullPointerException; for
        // example, id 3 returns the eco text.
        switch (this.id) {
            case 0:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_changes);
            case 1:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_distance);
            case 2:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_duration);
            case 3:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_eco);
            case 4:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_negative_altitude);
            case 5:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_positive_altitude);
            case 6:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_price);
            case 7:
                return (TextView) ((ConnectionTravelInfoView) this.view).findViewById(R.id.text_connection_time_work);
            default:
                throw null;
        }
    }
}
