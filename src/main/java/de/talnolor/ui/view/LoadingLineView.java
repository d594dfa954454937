package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.ui.view.perl.PerlView;

/**
 * The row shown in place of a walk's path while it loads: the section's line and a spinner.
 */
public class LoadingLineView extends LinearLayout {

    public final PerlView perlView;

    public LoadingLineView(Context context) {
        this(context, null);
    }

    public LoadingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_loading_line, this, true);
        perlView = findViewById(R.id.perl_loading);
    }
}
