package app.datetime;

/**
 * A view of a request's date and time.
 */
public interface DateTimeDisplay {

    /** Shows the current value again. */
    void updateUi();

    void setEnabled(boolean enabled);

    /** Lets go of the screen's views (a new view of the screen is looked up on the next update). */
    void release();
}
