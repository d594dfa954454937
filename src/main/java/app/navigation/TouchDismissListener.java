package app.navigation;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fires longPressAction only after a press is held for the full delay without being released or
 * moved off the view.
 */
public final class TouchDismissListener implements View.OnTouchListener {
    public final View view;
    public final Handler handler;
    public final Runnable longPressAction;

    public TouchDismissListener(View view, Handler handler, Runnable longPressAction) {
        this.view = view;
        this.handler = handler;
        this.longPressAction = longPressAction;
    }

    // Starts the delayed action on touch down; cancels it on release or when the touch leaves the view.
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        View view = this.view;
        final Handler handler = this.handler;
        final Runnable runnable = this.longPressAction;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int action = event.getAction();
        // Action 0 is ACTION_DOWN; it schedules the action 5000 ms (5 s) later. A second down
        // before release queues another post.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.postDelayed(runnable, 5000);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // ACTION_UP (1) or ACTION_CANCEL (3) cancels the pending action, so a shorter press never fires it.
            handler.removeCallbacks(runnable);
        } else if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            // Moves inside the view keep the action pending; only a point outside the
            // view's visible rect cancels it.
            handler.removeCallbacks(runnable);
        }
        // Always consumes the event.
        return true;
    }
}
