package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * What a list shows while it has no rows: a progress indicator while loading, else its message.
 */
public class EmptyAdapterView extends LinearLayout {

    public final View progressView;
    public final TextView textView;

    public EmptyAdapterView(Context context) {
        this(context, null);
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.haf_view_empty_adapter, this, true);
        progressView = findViewById(R.id.progress_empty_adapter);
        textView = findViewById(R.id.text_empty_adapter);
    }

    /**
     * Shows the progress indicator instead of the message, or the message again.
     */
    public void setProgressMode(boolean progress) {
        progressView.setVisibility(progress ? VISIBLE : GONE);
        textView.setVisibility(progress ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
