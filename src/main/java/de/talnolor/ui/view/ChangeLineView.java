package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

/**
 * The row between two journeys of a connection that directly follow each other: a dotted line
 * and the change text.
 */
public class ChangeLineView extends LinearLayout {

    public final PerlView perlView;

    public ChangeLineView(Context context) {
        this(context, null);
    }

    public ChangeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_details_change_line, this, true);
        perlView = findViewById(R.id.perl_change);
        perlView.setLineStyle(TalnolorDataTypes.LineStyle.DOTTED);
    }
}
