/*
 * Interface for a list-like control that can be shown, hidden and given a selection.
 */
package app.history.ui;

public interface ListItemActions {
    void hide();

    void select(int i);

    void show();

    int getCount();

    int getMode();

    int getPosition();
}
