package app.datetime.state;

/**
 * An interface which indicates a state keeper for the enabled/disabled state.
 */
public interface Enableable {

    /**
     * (re-)sets the enabled state according to given value
     * @param value new enabled state as boolean
     */
    void setEnabledState(boolean value);

    /**
     * checks the currently used enabled state
     * @return boolean yes if enabled, no else
     */
    boolean isEnabled();

}
