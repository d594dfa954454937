package de.talnolor.app.menu.actions;

import app.ui.base.MenuAction;

/**
 * A menu action that runs the given runnable when its item is selected.
 */
public class SimpleMenuAction extends MenuAction {

    public final Runnable action;

    public SimpleMenuAction(Runnable action, int itemId) {
        super(itemId);
        this.action = action;
    }

    @Override
    public void performAction() {
        action.run();
    }
}
