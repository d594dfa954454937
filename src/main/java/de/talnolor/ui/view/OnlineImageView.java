package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture arrives later, from the net; the drawable loaded for it is set by
 * OnlineImageDrawableListener. A load listener, if one is set, hears of the load.
 */
public class OnlineImageView extends AppCompatImageView {
    public LoadListener loadListener;

    public OnlineImageView(Context context) {
        super(context);
    }

    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hears of the images loaded for the view.
     */
    public interface LoadListener {
    }

    /**
     * The load listener that does nothing more than the view itself.
     */
    public static class DefaultLoadListener implements LoadListener {
    }
}
