/*
 * Places the draggable avatar over the selected dial slot once the circle has been laid out, when
 * screen positions become valid. It runs one time per registration, so the fragment registers a
 * new instance on create and on each resume.
 */
package app.dial.screen;

import android.view.View;
import android.view.ViewTreeObserver;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.view.CircularLayout;

public class AvatarPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CircularLayout circle;
    public final DragAndDropLayout dragLayout;

    public AvatarPositionListener(DialRequestFragment dialRequestFragment, CircularLayout circularLayout, DragAndDropLayout dragAndDropLayout) {
        this.circle = circularLayout;
        this.dragLayout = dragAndDropLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so that later layout passes do not move the avatar again.
        circle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View view = circle.selectedView;
        if (view != null) {
            // When the slot has an inner view, that view's height sets the vertical offset;
            // otherwise the slot's own height is used.
            View findInnerView = CoroutineUtils.findInnerView(view);
            if (findInnerView != null) {
                int[] dragLocation = new int[2];
                dragLayout.getLocationOnScreen(dragLocation);
                int[] outLocation = new int[2];
                view.getLocationOnScreen(outLocation);
                // Both offsets are relative to the drag layout. For example, slot x 300, layout x
                // 100, container width 80 and slot width 60 give x = 200 - 10 = 190; slot y 500,
                // layout y 100, container height 80 and inner height 40 give y = 400 - 80 + 20 =
                // 340.
                dragLayout.setAvatarDefaultPosition(((float) (outLocation[0] - dragLocation[0])) - (((float) (dragLayout.container.getWidth() - view.getWidth())) / 2.0f), (((float) (outLocation[1] - dragLocation[1])) - ((float) dragLayout.container.getHeight())) + (((float) findInnerView.getHeight()) / 2.0f));
            } else {
                int[] dragLocation2 = new int[2];
                dragLayout.getLocationOnScreen(dragLocation2);
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                dragLayout.setAvatarDefaultPosition(((float) (iArr[0] - dragLocation2[0])) - (((float) (dragLayout.container.getWidth() - view.getWidth())) / 2.0f), (((float) (iArr[1] - dragLocation2[1])) - ((float) dragLayout.container.getHeight())) + (((float) view.getHeight()) / 2.0f));
            }
            dragLayout.updateLayout();
        }
        dragLayout.updateLayout();
    }
}
