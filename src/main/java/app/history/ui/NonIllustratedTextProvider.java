/*
 * Kotlin zero-argument function that finds the non-illustrated travel info text view inside a
 * connection travel info view.
 */
package app.history.ui;

import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.TextViewWithIcons;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NonIllustratedTextProvider extends Lambda implements Function0 {
    public final ConnectionTravelInfoView travelInfoView;

    public NonIllustratedTextProvider(ConnectionTravelInfoView connectionTravelInfoView) {
        super(0);
        this.travelInfoView = connectionTravelInfoView;
    }

    @Override
    public Object invoke() {
        // Unlike the illustrated list provider, this lookup has no mode check and runs again on
        // every invoke.
        return (TextViewWithIcons) this.travelInfoView.findViewById(de.talnolor.common.R.id.text_connection_travel_infos_non_illustrated);
    }
}
