/*
 * Kotlin zero-argument function that looks up the illustrated message list of a travel info view,
 * or yields null when the view is not in illustrated mode.
 */
package app.history.ui;

import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.CustomListView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IllustratedMessageListProvider extends Lambda implements Function0 {
    public final ConnectionTravelInfoView travelInfoView;

    public IllustratedMessageListProvider(ConnectionTravelInfoView connectionTravelInfoView) {
        super(0);
        this.travelInfoView = connectionTravelInfoView;
    }

    @Override
    public Object invoke() {
        // The lookup runs on each invoke, so the result follows the illustrated flag at call time.
        if (this.travelInfoView.illustrated) {
            return (CustomListView) this.travelInfoView.findViewById(de.talnolor.common.R.id.rt_connection_lower_message_list_illustrated);
        }
        return null;
    }
}
