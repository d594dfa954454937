package app.tooltip;

import android.view.View;

/**
 * A tooltip waiting to be shown: its key, its type (2: at an anchor, else on the screen), the view or
 * menu item it points at, its text, and its place in the queue.
 */
public final class TooltipItem {
    public final String key;
    public final int type;
    public final View anchor;
    public final int anchorItemId;
    public final CharSequence text;
    public final int priority;

    public TooltipItem(String key, int type, View anchor, int anchorItemId, CharSequence text, int priority) {
        this.key = key;
        this.type = type;
        this.anchor = anchor;
        this.anchorItemId = anchorItemId;
        this.text = text;
        this.priority = priority;
    }
}
