/*
 * Stop-click handler for the my-train screen that opens a popup of stop actions. The popup is
 * pruned by configuration and by the stop's times. The chosen item goes to MyTrainMenuListener
 * together with the same screen and stop.
 */
package app.screen;

import android.view.View;

import app.navigation.TalnolorConfig;
import app.data.push.Stop;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;

public final class MyTrainActionsListener implements JourneyDetailsFragment.StopViewListener {
    public final MyTrainSearchScreen actions;

    public MyTrainActionsListener(MyTrainSearchScreen myTrainSearchScreen) {
        this.actions = myTrainSearchScreen;
    }

    @Override
    public final void onStopClicked(Stop stop, View view) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(this.actions.requireContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.haf_mytrain_actions, popupMenu.getMenu());
        // In location info screen mode only the info item is kept; otherwise the info item is
        // dropped and the departure and arrival items stay.
        if (TalnolorConfig.instance.useLocationInfoScreen()) {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
        } else {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_info);
        }
        // The take-as-start item is removed only when configuration hides it.
        if (TalnolorConfig.instance.hideTakeAsStart()) {
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_take_location_as_start);
        }
        // With feeder and fetcher support, an arrival time of -1 drops the feeder item, and any
        // other arrival time drops the plain arrival item; departure works the same way with
        // fetcher. For example, arrival -1 with departure 600 keeps arrival and fetcher. Removing
        // an item that is already gone does nothing.
        if (MainConfig.instance.isLocationInfoFeederAndFetcher()) {
            if (stop.getArrivalTime() == -1) {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
            } else {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_arrival);
            }
            if (stop.getDepartureTime() == -1) {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
            } else {
                popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_departure);
            }
        } else {
            // Without that support, both the feeder and fetcher items are always removed.
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_feeder);
            popupMenu.getMenu().removeItem(de.talnolor.common.R.id.menu_show_fetcher);
        }
        popupMenu.setOnMenuItemClickListener(new MyTrainMenuListener(this.actions, stop));
        popupMenu.show();
    }
}
