/*
 * Inflates its layout into this vertical LinearLayout and looks up the title, seek bar and value
 * views by id; the setters write straight through to them. Nothing here links the value text to
 * the seek bar's progress, so callers set it themselves.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * A seek bar of an option screen with its title above it and the chosen value's text beside it.
 */
public class DetailedSeekBar extends LinearLayout {

    public final TextView titleText;
    public final SeekBar seekBar;
    public final TextView valueText;

    public DetailedSeekBar(Context context) {
        this(context, null);
    }

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated views become children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_detailed_seekbar, this, true);
        titleText = findViewById(R.id.text_seekbar_title);
        seekBar = findViewById(R.id.seekbar_option);
        valueText = findViewById(R.id.text_seekbar_value);
    }

    /** A null title hides it. */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        // Only null hides the title; an empty text keeps it visible.
        titleText.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setValueText(CharSequence text) {
        valueText.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the seek bar follows the enabled state; the title and value texts keep theirs.
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }
}
