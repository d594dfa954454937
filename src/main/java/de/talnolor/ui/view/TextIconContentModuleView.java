package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.ViewUtils;
import app.history.ui.LocationTarget;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A vertical LinearLayout that inflates a text-and-icon layout into itself. Subclasses fill it
 * through setLocation from LocationTarget. The XML attribute hasDivider, false by default, shows
 * or hides the divider. setTextAndVisibility hides the whole view when the text is empty.
 */
public abstract class TextIconContentModuleView extends LinearLayout implements LocationTarget {
    public TextIconContentModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextIconContentModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated children become children of this view, which the
        // findViewById calls here rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_content_module_text_icon, this, true);

        setOrientation(VERTICAL);

        Function1<TypedArray, Unit> block = types -> {
            ViewUtils.setVisibleOrGone(findViewById(R.id.divider_module), types.getBoolean(R.styleable.TextIconContentModuleView_hasDivider, false), 0, 2);
            return Unit.INSTANCE;
        };

        // Without attributes, the divider keeps the visibility it has in the inflated layout.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextIconContentModuleView, 0, 0);
            try {
                block.invoke(array);
            } finally {
                array.recycle();
            }
        }

    }

    public final void setTextAndVisibility(CharSequence text) {
        TextView textView = findViewById(R.id.text_content_module);
        textView.setText(text);

        // The text is always set. null or "" then hides the view with GONE, and "12" shows it.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public final void setImage(int resId) {
        ImageView imageView = findViewById(R.id.icon_content_module);
        imageView.setImageResource(resId);
    }

    @Override
    public abstract void setLocation(Location location);
}
