/*
 * Keeps a button's summary text in step with the line filter in the request parameters.
 * ViaOptionsUi registers it on the live params, so onChanged runs for each new params value. Each
 * run builds the text from the options UI's context and the current filter, then writes it with
 * setSummaryText.
 */
package app.options.via;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.ui.list.OptionUiBuilder;
import app.util.StringUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

import androidx.lifecycle.Observer;

public final class LineFilterSummaryBinder implements Observer {
    public final ViaOptionsUi optionsUi;
    public final ComplexButton summaryButton;

    public LineFilterSummaryBinder(ViaOptionsUi viaOptionsUi, ComplexButton complexButton) {
        this.optionsUi = viaOptionsUi;
        this.summaryButton = complexButton;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        OptionUiBuilder optionUiBuilder = this.optionsUi;
        ComplexButton complexButton = this.summaryButton;
        // The observed value must be ConnectionRequestParams or null; any other type throws
        // ClassCastException.
        ConnectionRequestParams connectionRequestParams = (ConnectionRequestParams) obj;
        String summary;
        if (connectionRequestParams != null) {
            Context context = optionUiBuilder.context;
            String[] strArr = connectionRequestParams.lineFilter;
            // With filter lines {"S1","U2"} and lineFilterInclusive true, the summary is the
            // inclusive text, a space, the label text, a space, then "S1,U2". A null or empty
            // filter shows the default text.
            summary = strArr != null && strArr.length != 0
                    ? new StringBuilder()
                    .append(connectionRequestParams.lineFilterInclusive
                            ? context.getString(R.string.haf_option_line_filter_inclusive)
                            : context.getString(R.string.haf_option_line_filter_exclusive))
                    .append(" ")
                    .append(context.getString(R.string.haf_option_line_filter_label))
                    .append(" ")
                    .append(StringUtils.join(connectionRequestParams.lineFilter, ","))
                    .toString()
                    : context.getString(R.string.haf_option_line_filter_default);
        } else {
            // Having no params at all shows the same default text as an empty filter.
            summary = optionUiBuilder.context.getString(R.string.haf_option_line_filter_default);
        }
        // The text is replaced on every change, so clearing the filter returns the button to the
        // default text.
        complexButton.setSummaryText(summary);
    }
}
