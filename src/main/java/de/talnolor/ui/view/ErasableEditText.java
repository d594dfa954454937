/*
 * Builds a horizontal row of a single-line EditText that takes the spare width and an image button
 * beside it. The text watcher and the click listener are each given this whole view rather than a
 * child. The button starts invisible, not gone, so it keeps its space and the field's width does
 * not change when the button shows.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.history.ui.ClearButtonTextWatcher;
import app.history.ui.ClearTextClickListener;
import de.talnolor.common.R;

/**
 * A text field with a clear button beside it; the button shows while the field holds text and
 * empties it when tapped.
 */
public class ErasableEditText extends LinearLayout {

    public final EditText editText;
    public final ImageButton clearButton;

    public ErasableEditText(Context context) {
        this(context, null);
    }

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Zero width with weight 1 gives the field all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageButton(context);
        clearButton.setImageResource(R.drawable.haf_ic_clear);
        clearButton.setBackground(null);
        clearButton.setContentDescription(context.getString(R.string.haf_action_clear_input));
        // INVISIBLE rather than GONE keeps the button's space reserved, so the field keeps its
        // width.
        clearButton.setVisibility(View.INVISIBLE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new ClearButtonTextWatcher(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        // A layout gives the field's hint as android:hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        // getText returns null when the layout gives no hint, and the field is then left without a
        // hint.
        editText.setHint(a.getText(0));
        // The TypedArray is recycled after its one read and must not be used again.
        a.recycle();
    }

    /**
     * The int is a string resource id, not a text.
     */
    public void setEditTextHint(int hint) {
        editText.setHint(hint);
    }

    public void setEditTextHint(CharSequence hint) {
        editText.setHint(hint);
    }
}
