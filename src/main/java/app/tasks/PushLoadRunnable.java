/*
 * Reports a failed push load. When the navigation has no view, it first pushes the current top
 * screen again, and then it shows the failure message.
 */
package app.tasks;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

public final class PushLoadRunnable implements Runnable {

    public final LinkHandler owner;

    public PushLoadRunnable(LinkHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LinkHandler owner = this.owner;
        if (owner.navigation.getView(true) == null) {
            owner.navigation.pushScreen(owner.navigation.getTopScreen());
        }
        CoroutineUtils.showMessage(owner.context, R.string.haf_push_load_failed, 0);
    }
}
