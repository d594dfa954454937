package de.talnolor.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.span.DrawableImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that starts with a row of icons (drawable resources), each shown as an image span
 * before the text.
 */
public class TextViewWithIcons extends AppCompatTextView {

    public final List<Integer> iconResIds = new ArrayList<>();
    public CharSequence plainText;

    public TextViewWithIcons(Context context) {
        this(context, null);
    }

    public TextViewWithIcons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconsByResIds(List<Integer> resIds) {
        iconResIds.clear();
        if (resIds != null) {
            iconResIds.addAll(resIds);
        }
        setText(plainText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        plainText = text;
        // The constructor of TextView sets the text before the icon list exists.
        if (iconResIds == null || iconResIds.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int resId : iconResIds) {
            builder.append(" ", new DrawableImageSpan(getContext(), resId), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        if (text != null) {
            builder.append(text);
        }
        super.setText(builder, BufferType.SPANNABLE);
    }
}
