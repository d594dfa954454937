/*
 * Builds a settings entry in code: a vertical layout holding a padded horizontal row (icon, title
 * over description, status) and a one-pixel divider. The title can come from android:text in a
 * layout, and the setters for description, icon and status show each part only when it has
 * content. The whole entry is the click target, with its background set through ViewUtils.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.display.ViewUtils;

/**
 * One entry of the settings and More screens: an optional icon, the title with a description below
 * it (hidden while empty), a status text at the end (e.g. on/off, hidden for 0) and a divider under
 * the entry.
 */
public class SettingsButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView statusView;
    private final View divider;

    public SettingsButton(Context context) {
        this(context, null);
    }

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The entry itself takes taps and focus; none of its child views sets click handling.
        setClickable(true);
        setFocusable(true);
        ViewUtils.setClickableViewBackground(this);
        // 16dp serves as the row's side padding and as the gap after the icon.
        int padding = dp(16);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, dp(12), padding, dp(12));
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        // This is LinearLayout.LayoutParams, which fits the row the icon is added to.
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(padding);
        row.addView(iconView, iconParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionView.setVisibility(GONE);
        texts.addView(titleView);
        texts.addView(descriptionView);
        // Zero width with weight 1 lets the text column take whatever the icon and status leave,
        // pushing the status to the end.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusView.setVisibility(GONE);
        row.addView(statusView);
        addView(row);
        divider = new View(context);
        divider.setId(de.talnolor.R.id.divider_bottom);
        divider.setBackground(ContextCompat.getDrawable(context, de.talnolor.R.drawable.haf_divider));
        // Height 1 is in pixels, not dp, so the divider stays one pixel thick on every density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // A layout gives the entry's title as android:text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getText gives null when the attribute is absent, so the title then starts empty.
        setTitle(a.getText(0));
        a.recycle();
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; e.g. 16 at density 2.75 gives 44.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    public void setDescription(CharSequence description) {
        ViewUtils.setTextOrGone(descriptionView, description);
    }

    public Drawable getIcon() {
        return iconView.getDrawable();
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // GONE rather than INVISIBLE, so a missing icon leaves neither its 24dp nor its end margin
        // before the title.
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
    }

    /**
     * Shows the status text of the given string resource (none for 0), in the accent colour while
     * active.
     */
    public void setStatus(int statusResId, boolean active) {
        // A resource id of 0 means no status; the old text stays set but hidden.
        if (statusResId == 0) {
            statusView.setVisibility(GONE);
            return;
        }
        statusView.setText(statusResId);
        // The colour is set on every call, so switching the active flag recolours a status already
        // shown.
        statusView.setTextColor(ContextCompat.getColor(getContext(), active ? de.talnolor.common.R.color.haf_settings_status_active : de.talnolor.common.R.color.haf_settings_status_inactive));
        statusView.setVisibility(VISIBLE);
    }

    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the entry's height shrinks by the divider's pixel.
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
