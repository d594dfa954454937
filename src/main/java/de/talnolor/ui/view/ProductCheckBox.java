package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row with a product's icon and a checkbox with its name; a tap anywhere on the row toggles it.
 * The listener is told the row (with its tags) and the new state.
 */
public class ProductCheckBox extends LinearLayout {

    /** Told when the row is checked or unchecked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(android.view.View checkBox, boolean isChecked);
    }

    public final ImageView icon;
    public final CheckBox checkBox;
    public OnCheckedChangeListener listener;

    public ProductCheckBox(Context context) {
        this(context, null);
    }

    public ProductCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(size, size));
        checkBox = new CheckBox(context);
        checkBox.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        addView(checkBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(this, isChecked);
            }
        });
        setOnClickListener(view -> checkBox.toggle());
    }

    public void setText(CharSequence text) {
        checkBox.setText(text);
    }

    public void setText(int resId) {
        checkBox.setText(resId);
    }

    public void setProductIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setProductIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        OnCheckedChangeListener current = listener;
        listener = null;
        checkBox.setChecked(checked);
        listener = current;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
