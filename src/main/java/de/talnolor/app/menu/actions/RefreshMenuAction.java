package de.talnolor.app.menu.actions;

import de.talnolor.android.R;

/**
 * The "refresh" item of a screen's menu, shown as an action when there is room.
 */
public class RefreshMenuAction extends SimpleMenuAction {

    public RefreshMenuAction(int priority, Runnable action) {
        super(action, R.id.menu_refresh);
        setTitleResId(R.string.haf_refresh);
        setIconResId(R.drawable.haf_action_refresh);
        setPriority(priority);
    }
}
