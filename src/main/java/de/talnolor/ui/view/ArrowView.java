package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.talnolor.android.map.R;

/**
 * An arrow on the map: pointing up (the map) or down (the list) as a switch between the two, and
 * turned with the map's bearing like a compass needle.
 */
public class ArrowView extends AppCompatImageView {

    private boolean pointingUp = true;
    private float orientation;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.haf_map_arrow_up);
    }

    public void setPointingUp(boolean pointingUp) {
        this.pointingUp = pointingUp;
        updateRotation();
    }

    /** Turns the arrow by the given angle in degrees, clockwise. */
    public void setOrientation(float orientation) {
        this.orientation = orientation;
        updateRotation();
    }

    /** Applies the current orientation again and draws the arrow anew. */
    public void redraw() {
        updateRotation();
        invalidate();
    }

    private void updateRotation() {
        setRotation(orientation + (pointingUp ? 0f : 180f));
    }
}
