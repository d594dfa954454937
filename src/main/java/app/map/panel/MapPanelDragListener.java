/*
 * Drives a panel view from touch gestures. onDown starts a gesture by resetting its state, each
 * onScroll moves the panel vertically and adds to scrollOffset, and onFling uses the fling
 * direction to decide whether the panel counts as expanded. setPanelExpanded then allows the view
 * model's settings command only while collapsed, posts Boolean.TRUE to panelEvents on collapse and
 * ends the scrolling state.
 */
package app.map.panel;

import app.coroutine.util.CoroutineUtils;
import android.view.MotionEvent;
import android.view.View;

import app.display.SwipeGestureDetector;

import de.talnolor.map.viewmodel.MapViewModel;


public class MapPanelDragListener extends SwipeGestureDetector.SimpleGestureListener {
    public boolean flung = false;
    public final MapViewModel mapViewModel;
    public final View panelView;
    public float scrollOffset;
    public boolean scrolling;

    public MapPanelDragListener(View view, MapViewModel mapViewModel) {
        this.panelView = view;
        this.mapViewModel = mapViewModel;
    }

    public void setPanelExpanded(boolean expanded) {
        this.mapViewModel.setSettingsCommandAllowed(!expanded);
        if (!expanded) {
            CoroutineUtils.postEvent(this.mapViewModel.panelEvents, Boolean.TRUE);
        }
        if (this.scrolling) {
            this.scrolling = false;
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Every gesture starts from a zero offset and no fling, and scrolling stays true until
        // setPanelExpanded clears it.
        this.scrollOffset = 0.0f;
        this.flung = false;
        this.scrolling = true;
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Only a downward fling at least as vertical as it is horizontal expands: velocityX 100
        // with velocityY 300 expands, while velocityY -300, or velocityX 400 with velocityY 300,
        // collapses.
        setPanelExpanded(velocityY > 0.0f && Math.abs(velocityY) >= Math.abs(velocityX));
        this.flung = true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // The offset is clamped to [-height, 0]: with height 600 and offset -100, distanceY 50 gives
        // -150, while distanceY -200 gives 100, kept at 0.
        float translationY = this.panelView.getTranslationY() - distanceY;
        if (translationY > 0.0f) {
            translationY = 0.0f;
        } else if (translationY < (-this.panelView.getHeight())) {
            translationY = -this.panelView.getHeight();
        }
        this.panelView.setTranslationY(translationY);
        // scrollOffset sums the raw distances, so unlike the translation it is not clamped.
        this.scrollOffset += distanceY;
        return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
    }
}
