package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.display.SummaryProvider;
import de.talnolor.android.R;

/**
 * The line under a request that says which search options are set (e.g. "Options: no
 * changes, max. 2 transfers"), with a button resetting them; swiped off, the options are reset
 * too. Hidden while no option is set.
 */
public class OptionDescriptionView extends HorizontalSwipeLayout {

    public final TextView textView;
    public final View resetButton;

    public OptionDescriptionView(Context context) {
        this(context, null);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.haf_view_option_description, this, true);
        textView = findViewById(R.id.text_options_description);
        resetButton = findViewById(R.id.button_options_reset);
    }

    public void setDescriptionText(CharSequence text) {
        textView.setText(text);
    }

    public void setResetClickListener(View.OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    /**
     * The provider's summary under the options label, or an empty text without a summary.
     */
    public static CharSequence getDescriptionText(SummaryProvider provider, Resources resources) {
        String summary = provider.getSummary();
        if (TextUtils.isEmpty(summary)) {
            return "";
        }
        return resources.getString(R.string.haf_options_description, summary);
    }

    public static int getDescriptionVisibility(SummaryProvider provider) {
        return TextUtils.isEmpty(provider.getSummary()) ? View.GONE : View.VISIBLE;
    }
}
