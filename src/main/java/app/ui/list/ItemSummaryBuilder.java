/*
 * Builds two texts for the messages held by the base class, once, in the constructor: a row of
 * colored icon spans and a semicolon-terminated description list.
 */
package app.ui.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import app.config.messages.MessageContainer;
import app.coroutine.util.CoroutineUtils;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.display.TravelTextFormatter;
import app.ui.span.DrawableImageSpan;

import java.util.ArrayList;
import java.util.List;

public class ItemSummaryBuilder<T extends JourneyInfo> extends ViewProviderBase<T> {
    public final List<Integer> spanColors;
    public SpannableStringBuilder coloredText;
    public SpannableStringBuilder descriptionText;

    public ItemSummaryBuilder(Context context, MessageContainer container, T t) {
        super(context, container, t);

        this.spanColors = new ArrayList<>();
        this.coloredText = new SpannableStringBuilder();
        this.descriptionText = new SpannableStringBuilder();

        this.spanColors.clear();

        // Each message adds a plain space and then a space carrying its icon span, and spanColors
        // records that color index in message order; two messages give four characters with icons
        // at 1 and 3.
        for (int i = 0; i < this.items.size(); i++) {
            Message message = this.items.get(i);

            this.coloredText.append(" ");

            int indexOf = CoroutineUtils.colorIndexFor(this.context, message);
            this.coloredText.append(" ", new DrawableImageSpan(this.context, indexOf), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.spanColors.add(indexOf);

            CharSequence formatMessageDescription = TravelTextFormatter.formatMessageDescription(this.context, message.getStyleType(), TravelTextFormatter.getStartName(message), false);

            // Empty descriptions are skipped, so descriptionText holds only non-empty ones, each
            // ending in ';', e.g. "A;B;".
            if (!TextUtils.isEmpty(formatMessageDescription)) {
                this.descriptionText.append(formatMessageDescription);
                this.descriptionText.append(";");
            }
        }

    }
}
