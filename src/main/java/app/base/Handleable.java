package app.base;

/**
 * Base class for events that can be marked as handled.
 */
public abstract class Handleable {
    public boolean handled;

    /**
     * Returns the flag as set through setHandled or by writing the public field directly.
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * Only sets the flag; nothing here clears it, though the field is public and can be reset.
     */
    public void setHandled() {
        this.handled = true;
    }
}
