package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.display.SummaryProvider;
import de.talnolor.android.R;

/**
 * The line under a request that says which search options are set (e.g. "Options: no
 * changes, max. 2 transfers"). Hidden while no option is set.
 */
public class OptionDescriptionView extends AppCompatTextView {

    public OptionDescriptionView(Context context) {
        super(context);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDescriptionText(CharSequence text) {
        setText(text);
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
