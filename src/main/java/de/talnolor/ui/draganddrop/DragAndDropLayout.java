/*
 * Runs a drag from a down event to an up or cancel event. A down event, whether intercepted from a
 * child or received directly, goes to startDrag, which picks the dragged view and sets dragging.
 * Each move then shifts either the avatar container or the dragged view by the finger's step and
 * records the tagged view under the finger. An up event hands the dragged and target tags to the
 * listener, and both up and cancel end through endDrag. endDrag restores a moved view and calls
 * updateLayout. DragAndDropLayoutUpdater is run with this layout when a drag starts and on every
 * updateLayout.
 */
package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.draganddrop.DragAndDropLayoutUpdater;
import app.draganddrop.ItemSwapListener;

import de.talnolor.android.R;

/**
 * Lets the user drag one of its tagged views (tag R.id.tag_drag_and_drop) onto another; the
 * listener gets both tags (e.g. two locations: from, to). With an avatar (the kids' dial) the
 * avatar is what is dragged: it starts over the view it sits on (its default position) and that
 * view's tag is the first item. Without one, dragging works only in drag-and-drop mode and starts
 * on the touched tagged view.
 */
public class DragAndDropLayout extends FrameLayout {

    /** With mode 3 a hint shows while dragging. */
    public int mode;
    public boolean dragAndDropMode;
    public boolean dragging;
    public ItemSwapListener listener;

    /** The avatar's frame, its face and its resting place; no avatar until a face is set. */
    public final FrameLayout container;
    public final ImageView avatarView;
    public float avatarDefaultX;
    public float avatarDefaultY;

    public final View dropOverlayView;
    public final View dropIndicatorView;
    public final TextView dragHintView;

    public float dragStartX;
    public float dragStartY;
    public float dragLastX;
    public float dragLastY;
    public float dragDeltaX;
    public float dragDeltaY;
    public float dragOffsetX;
    public float dragOffsetY;
    public View draggedView;
    public Object draggedItem;
    public View hoveredView;
    public Object hoveredItem;

    public DragAndDropLayout(Context context) {
        this(context, null);
    }

    public DragAndDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 64 dp to pixels; at density 2.0 this gives a 128 px square.
        int avatarSize = (int) (64 * getResources().getDisplayMetrics().density);
        container = new FrameLayout(context);
        avatarView = new ImageView(context);
        container.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        // Whether the container is visible decides avatar mode in startDrag, in the move handling
        // and in endDrag.
        container.setVisibility(GONE);
        dropOverlayView = new View(context);
        dropOverlayView.setBackgroundColor(0x33000000);
        dropIndicatorView = new View(context);
        dropIndicatorView.setBackgroundResource(R.drawable.haf_dial_highlight_target);
        dragHintView = new TextView(context);
        dragHintView.setText(R.string.haf_drag_and_drop_hint);
        dragHintView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views are added only here, after the inflated children, so they draw above them. A
        // layout built in code without inflation does not get them.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(dragHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDragAndDropEventListener(ItemSwapListener listener) {
        this.listener = listener;
    }

    public void setAvatarFace(Drawable face) {
        avatarView.setImageDrawable(face);
        // A null face hides the container, which turns avatar mode off.
        container.setVisibility(face != null ? VISIBLE : GONE);
    }

    public void setAvatarDefaultPosition(float x, float y) {
        avatarDefaultX = x;
        avatarDefaultY = y;
    }

    /** Shows the drag state and puts a resting avatar on its default position. */
    public void updateLayout() {
        // While a drag is running, the avatar stays under the finger. Because endDrag clears
        // dragging first, the avatar snaps back to its default position.
        if (!dragging) {
            container.setTranslationX(avatarDefaultX);
            container.setTranslationY(avatarDefaultY);
        }
        new DragAndDropLayoutUpdater(this).run();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event that starts a drag is taken from the children; every later event of
        // that gesture then arrives in onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The step is measured from the previous event, not from the start: if the last x
                // was 100 and the new x is 112, the view moves 12 px right.
                dragDeltaX = event.getX() - dragLastX;
                dragDeltaY = event.getY() - dragLastY;
                dragLastX = event.getX();
                dragLastY = event.getY();
                View moved = container.getVisibility() == VISIBLE ? container : draggedView;
                moved.setTranslationX(moved.getTranslationX() + dragDeltaX);
                moved.setTranslationY(moved.getTranslationY() + dragDeltaY);
                // The dragged view is excluded so it cannot find itself. In avatar mode this means
                // the view the avatar started on cannot be the target.
                hoveredView = taggedViewAt(this, event.getRawX(), event.getRawY(), draggedView);
                hoveredItem = hoveredView != null ? hoveredView.getTag(R.id.tag_drag_and_drop) : null;
                dropIndicatorView.setAlpha(hoveredView != null ? 1f : 0f);
                dropOverlayView.setAlpha(1f);
                return true;
            case MotionEvent.ACTION_UP:
                Object from = draggedItem;
                // The target comes from the release point. With no tagged target, or no start tag,
                // the listener is not called.
                View target = taggedViewAt(this, event.getRawX(), event.getRawY(), draggedView);
                Object to = target != null ? target.getTag(R.id.tag_drag_and_drop) : null;
                // The layout is reset before the listener runs.
                endDrag();
                if (listener != null && from != null && to != null) {
                    listener.onSwap(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(MotionEvent event) {
        // Hit tests use screen coordinates. The dragged view is the tagged view under the avatar's
        // centre, found with the container itself left out of the search.
        if (container.getVisibility() == VISIBLE) {
            Rect avatar = new Rect();
            container.getGlobalVisibleRect(avatar);
            if (!avatar.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            draggedView = taggedViewAt(this, avatar.exactCenterX(), avatar.exactCenterY(), container);
        } else if (dragAndDropMode) {
            draggedView = taggedViewAt(this, event.getRawX(), event.getRawY(), null);
        } else {
            return false;
        }
        // Returning false leaves the down event unconsumed, so the children keep it.
        if (draggedView == null) {
            return false;
        }
        draggedItem = draggedView.getTag(R.id.tag_drag_and_drop);
        // Local coordinates are used for the move steps, while raw coordinates are used for hit
        // tests.
        dragStartX = dragLastX = event.getX();
        dragStartY = dragLastY = event.getY();
        // The translation is saved so that endDrag can put a dragged view (without an avatar)
        // back.
        dragOffsetX = draggedView.getTranslationX();
        dragOffsetY = draggedView.getTranslationY();
        dragging = true;
        new DragAndDropLayoutUpdater(this).run();
        return true;
    }

    private void endDrag() {
        // In avatar mode the dragged view was never moved; updateLayout returns the container to
        // its default position.
        if (container.getVisibility() != VISIBLE && draggedView != null) {
            draggedView.setTranslationX(dragOffsetX);
            draggedView.setTranslationY(dragOffsetY);
        }
        dragging = false;
        updateLayout();
    }

    /** The innermost tagged view under the screen point, other than the one given. */
    private static View taggedViewAt(View view, float rawX, float rawY, View except) {
        // The excluded view is skipped together with its whole subtree.
        if (view.getVisibility() != VISIBLE || view == except) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || !rect.contains((int) rawX, (int) rawY)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked last to first, so the child drawn on top wins. A tagged
            // descendant is preferred over its parent's own tag.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = taggedViewAt(group.getChildAt(i), rawX, rawY, except);
                if (found != null) {
                    return found;
                }
            }
        }
        // An untagged view with no tagged descendant returns null, so the caller goes on to the
        // next sibling.
        return view.getTag(R.id.tag_drag_and_drop) != null ? view : null;
    }
}
