/*
 * Action handler for the line filter screen that applies the current line filter when run and then
 * returns false.
 */
package app.screen;

import app.ui.base.ScreenFragment;

public final class ExitHandler implements ScreenFragment.ActionHandler {
    public final LineFilterFragment screen;

    public ExitHandler(LineFilterFragment lineFilterFragment) {
        this.screen = lineFilterFragment;
    }

    @Override // app.ui.base.ScreenFragment.ActionHandler
    public final boolean run() {
        this.screen.applyLineFilter();
        return false;
    }
}
