package app.data.push;

/**
 * One stretch of a leg's path: its name, id and platform, the indices of its first and last
 * point in the route's points (FareInfo.getPoints) and its distance.
 */
public interface PathSegment extends BaseItem {

    int getFromIndex();

    String getPlatform();

    IndexedList<Attribute> getAttributes();

    String getName();

    String getId();

    int getToIndex();

    int getDistance();
}
