package app.datetime.state;

import app.datetime.DateTimeDisplay;

/**
 * A DateTimeDisplay that can be enabled or disabled, so a user is not able to edit anything.
 */
public interface EnabledDateTimeView extends DateTimeDisplay, Enableable {
}
