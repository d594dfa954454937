package app.data.push;

import app.kernel.LocationMatch;
import de.talnolor.data.TalnolorDataTypes;

/**
 * One part of a connection. It is also a base item, a data loader and a location match, so it can
 * be loaded and matched on its own.
 */
public interface Section extends BaseItem, DataLoader, LocationMatch {
    @Override
    int getDuration();

    String getName();

    int getRealTimeDelay();

    int getDelay();

    TalnolorDataTypes.ChangeRating getChangeRating();

    boolean isSubscribable();

    IndexedList<Attribute> getAttributes();

    Icon getIcon();

    Style getOverviewStyle();

    Style getDetailStyle();

    boolean applyFilter(boolean resetFilter);

    /**
     * Whether the section's route is drawn on the map: every section but a hidden leg.
     */
    default boolean isVisibleOnMap() {
        return !(this instanceof Leg) || !((Leg) this).isPrivate();
    }

    /**
     * get position of this section in the connection.
     */
    int getPosition();

    int getStopCount();

    int getLegCount();

    @Override
    int getDistance();

    @Override
    Stop getArrivalStop();

    @Override
    Stop getDepartureStop();

}
