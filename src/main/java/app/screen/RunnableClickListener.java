/*
 * Adapts a Runnable to a view click listener and runs it on every click.
 */
package app.screen;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {

    public final Runnable action;

    public RunnableClickListener(final Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
    }
}
