package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button in the footer of a map location flyout (departures, from/to here, walk there, ...); the
 * flyout shows, labels and wires each one.
 */
public class FlyoutFooterButton extends AppCompatButton {

    public FlyoutFooterButton(Context context) {
        super(context);
    }

    public FlyoutFooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
