/*
 * Clickable text span that runs the given Runnable on click. With a null Runnable, clicks do
 * nothing.
 */
package app.display;

import android.text.style.ClickableSpan;
import android.view.View;

public final class RunnableClickableSpan extends ClickableSpan {
    public final Runnable action;

    public RunnableClickableSpan(Runnable runnable) {
        super();
        this.action = runnable;
    }

    @Override
    public void onClick(View widget) {
        if (this.action == null) {
            return;
        }
        this.action.run();
    }
}
