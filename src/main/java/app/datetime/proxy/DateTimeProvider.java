package app.datetime.proxy;

import app.data.push.CalendarDate;

/**
 * This is part of the datetime controller/proxy mechanism.
 * <p>
 * If a class plays the role of a controller or an intermediate proxy between
 * a controller and some display implementation, it needs
 * to manage date values. This interface is implemented for this purpose,
 * if such a class works as a date value provider for its user.
 */
public interface DateTimeProvider {

    /**
     * Sets a new date to play the role of a backend to
     * some date-dependent display.
     *
     * @param value value to be used
     */
    void setValue(CalendarDate value);

    /**
     * Delivers the date used by the underlying display
     * and managed by this provider.
     *
     * @return managed date
     */
    CalendarDate getValue();
}
