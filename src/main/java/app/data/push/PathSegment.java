package app.data.push;

/**
 * One point passed on a leg's path: its name, id and platform, when it is reached (arrival and
 * time in minutes of the day) and the distance to it.
 */
public interface PathSegment extends BaseItem {

    int getArrival();

    String getPlatform();

    IndexedList<Attribute> getAttributes();

    String getName();

    String getId();

    int getTime();

    int getDistance();
}
