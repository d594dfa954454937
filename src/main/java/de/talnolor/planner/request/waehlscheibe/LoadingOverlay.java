/*
 * Loading overlay view that inflates its layout into itself when it is built. It lets callers set
 * its message text.
 */
package de.talnolor.planner.request.waehlscheibe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.android.R;

public class LoadingOverlay extends FrameLayout {
    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_overlay_loading, this, true);
    }

    public void setText(String text) {
        // If the inflated layout lacks the text view, the call does nothing.
        TextView textView = findViewById(de.talnolor.common.R.id.overlay_loading_text);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
