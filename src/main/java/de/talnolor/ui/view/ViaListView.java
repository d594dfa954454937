package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * The via (or anti-via) rows of the connection options, one row per via: the via's name, a
 * button removing it and, where a click listener is set for it, the stop duration at the via.
 */
public class ViaListView extends LinearLayout {

    public ViaListView(Context context) {
        this(context, null);
    }

    public ViaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds one row per via, replacing the rows there were.
     */
    public void setMaxVias(int count) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            inflater.inflate(R.layout.haf_view_via_list_entry, this, true);
        }
    }

    public void setViaClickListener(int index, View.OnClickListener listener) {
        getChildAt(index).findViewById(R.id.text_via_input).setOnClickListener(listener);
    }

    public void setViaDeleteListener(int index, View.OnClickListener listener) {
        getChildAt(index).findViewById(R.id.button_via_delete).setOnClickListener(listener);
    }

    public void setDurationClickListener(int index, View.OnClickListener listener) {
        View duration = getChildAt(index).findViewById(R.id.text_via_duration);
        duration.setOnClickListener(listener);
        duration.setVisibility(VISIBLE);
    }

    public void setViaInputText(int index, CharSequence text) {
        ((TextView) getChildAt(index).findViewById(R.id.text_via_input)).setText(text);
    }

    public void setViaDeleteVisibility(int index, int visibility) {
        getChildAt(index).findViewById(R.id.button_via_delete).setVisibility(visibility);
    }

    public void setDurationEnabled(int index, boolean enabled) {
        getChildAt(index).findViewById(R.id.text_via_duration).setEnabled(enabled);
    }

    /**
     * The stop duration in minutes; 0 shows the duration's title instead.
     */
    public void setDurationValue(int index, int minutes) {
        TextView duration = getChildAt(index).findViewById(R.id.text_via_duration);
        if (minutes > 0) {
            duration.setText(getContext().getString(R.string.haf_duration_minutes, String.valueOf(minutes)));
        } else {
            duration.setText(R.string.haf_via_duration_title);
        }
    }
}
