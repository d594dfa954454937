package app.location.proxy;

/**
 * A {@link LocationSetter} through which locations are set into some context from outside.
 */
public interface LocationProxy extends LocationSetter {
}
