package app.data.push;

/**
 * What a Route is made from; the only caller builds its route without one (null) and fills the
 * route's locations and meta itself.
 */
public class LocationListBuilder {
}
