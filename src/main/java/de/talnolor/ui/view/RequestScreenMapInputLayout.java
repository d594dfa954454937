package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.datetime.MapInputState;
import datetime.AnimatorController;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * The container of a map below a request screen's inputs (ExpandableMapScreen): it tells the map
 * input state's listeners about each gesture over the map (pointer count and how far it moved),
 * expands the map on a gesture while expanding is enabled, and shows a center marker over the map
 * (the place a location is picked at) that the screen may disable, hide and move.
 */
public class RequestScreenMapInputLayout extends FrameLayout implements MapInputState.Panel {

    public final MapInputState mapInputState = new MapInputState(this);
    public final AnimatorController animatorController = new AnimatorController();
    /** Whether the center marker picks the location under it (the map's crosshair setting turns it on). */
    public boolean centerMarkerEnabled = false;

    private final ImageView centerMarker;
    private boolean centerMarkerHidden;
    private boolean expandingEnabled = true;
    private MapViewModel mapViewModel;

    private float downX;
    private float downY;
    private int pointerCount;

    public RequestScreenMapInputLayout(Context context) {
        this(context, null);
    }

    public RequestScreenMapInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerMarker = new ImageView(context);
        centerMarker.setImageResource(de.talnolor.android.map.R.drawable.haf_map_marker_start);
        centerMarker.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        int size = context.getResources().getDimensionPixelSize(de.talnolor.android.map.R.dimen.haf_map_marker_start_marker_diameter);
        addView(centerMarker, new LayoutParams(size, size, Gravity.CENTER));
        updateCenterMarker();
    }

    public void setMapViewModel(MapViewModel mapViewModel) {
        this.mapViewModel = mapViewModel;
    }

    /**
     * Keeps the center marker above the children added later (the map's view); the map screen
     * clears the container before it adds the map again, so the marker comes back with it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (centerMarker != null && child != centerMarker) {
            if (centerMarker.getParent() == null) {
                addView(centerMarker);
            } else {
                centerMarker.bringToFront();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerCount = Math.max(pointerCount, event.getPointerCount());
                break;
            case MotionEvent.ACTION_UP:
                onGestureEnd(pointerCount, event.getX() - downX, event.getY() - downY);
                break;
            default:
                break;
        }
        // The map below handles the touches itself.
        return false;
    }

    private void onGestureEnd(int pointers, float deltaX, float deltaY) {
        if (expandingEnabled && mapInputState.state != 2 && mapViewModel != null) {
            mapViewModel.setExpanded(true);
        }
        for (MapInputState.GestureListener listener : new ArrayList<>(mapInputState.gestureListeners)) {
            listener.onMapGestureEnd(pointers, deltaX, deltaY);
        }
    }

    /** Whether a gesture over the map expands it. */
    public void setExpandingEnabled(Boolean enabled) {
        expandingEnabled = enabled == null || enabled;
    }

    public void setDisableCenterMarker(boolean disable) {
        centerMarkerEnabled = !disable;
        updateCenterMarker();
    }

    public void setHideCenterMarker(boolean hide) {
        centerMarkerHidden = hide;
        updateCenterMarker();
    }

    /** Moves the center marker off the middle (on tablets, by half the map's side padding). */
    public void setMarkerOffsetHorizontal(int offset) {
        centerMarker.setTranslationX(offset);
    }

    public void setMarkerOffsetVertical(int offset) {
        centerMarker.setTranslationY(offset);
    }

    /** The camera moved without a location being picked: the marker shows it picks none. */
    public void onCameraMoveIgnored() {
        centerMarker.setActivated(false);
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** The map was collapsed: the keyboard it may have left open goes. */
    @Override
    public void onCollapse() {
        hideKeyboard();
    }

    private void updateCenterMarker() {
        centerMarker.setVisibility(centerMarkerEnabled && !centerMarkerHidden ? VISIBLE : GONE);
    }
}
