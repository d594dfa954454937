/*
 * Builds a vertical, clickable and focusable row from two TextViews made in code: a 16 sp title
 * taken from the android:text attribute, and a 14 sp summary below it that starts hidden and is
 * set through ViewUtils.setTextOrGone.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ViewUtils;

/**
 * A clickable row with a title and, below it, a summary of the current choice (hidden while
 * empty).
 */
public class ComplexButton extends LinearLayout {

    private final TextView titleView;
    private final TextView summaryView;

    public ComplexButton(Context context) {
        this(context, null);
    }

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        ViewUtils.setClickableViewBackground(this);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Reads android:text from the XML attributes so a layout can set the title; the TypedArray
        // is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        // Hidden until a summary is set, so a new button shows only its title.
        summaryView.setVisibility(View.GONE);
        addView(titleView);
        addView(summaryView);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getSummaryText() {
        return summaryView.getText();
    }

    public void setSummaryText(CharSequence summary) {
        ViewUtils.setTextOrGone(summaryView, summary);
    }
}
