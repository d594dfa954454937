/*
 * Redraws a LineStatusLineView from the product already stored in it: the product icon, the
 * signet, a percentage badge and a status label. Each sub-view is optional and skipped when null.
 * The badge and the label are each shown only when the product's status carries both colors and
 * non-empty text for them. Otherwise the badge is removed from layout, while the label turns
 * invisible but keeps its space. Running it needs view.product to be set, since those branches
 * dereference it.
 */
package app.locationinfo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.data.push.LineStatusInfo;
import app.data.push.StyleColors;
import app.display.ProductIcon;

import de.talnolor.common.R;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.ui.view.ProductSignetView;

/**
 * A {@link Runnable} that updates the given LineStatusLineView with the product that is currently saved in
 * that view.
 */
public final class LineStatusUpdater implements Runnable {
    public final LineStatusLineView lineStatusView;

    public LineStatusUpdater(LineStatusLineView lineStatusView) {
        this.lineStatusView = lineStatusView;
    }

    @Override
    public final void run() {
        LineStatusLineView view = this.lineStatusView;
        ProductIcon icon = new ProductIcon(view.getContext(), view.product);
        // When iconHidden is set the drawable is not replaced, so the icon view keeps whatever it
        // showed before; only its visibility changes below.
        if (!view.iconHidden) {
            ImageView iconView = view.iconView;
            if (iconView != null) {
                iconView.setImageDrawable(icon.getDrawable());
            }
        }
        // Visibility is set on every run in both directions, so an icon hidden by an earlier run
        // becomes visible again once iconHidden is cleared.
        ImageView iconView = view.iconView;
        if (iconView != null) {
            // A hidden icon still keeps its space.
            iconView.setVisibility(view.iconHidden ? View.INVISIBLE : View.VISIBLE);
        }
        ProductSignetView signetView = view.signetView;
        if (signetView != null) {
            signetView.setProductAndVisibility(view.product);
        }
        if (view.percentageView != null) {
            LineStatusInfo status = view.product.status;
            // Empty percentage text counts like missing text, so a status with percentage colors
            // but blank text still hides the badge.
            if (status != null && status.getPercentageColors() != null && view.product.status.getPercentageText() != null
                    && !view.product.status.getPercentageText().isEmpty()) {
                TextView percentageView = view.percentageView;
                // A badge hidden by an earlier update shows again.
                percentageView.setVisibility(View.VISIBLE);
                String unknownText = view.getContext().getString(R.string.haf_location_line_percentage_unknown);
                LineStatusInfo textStatus = view.product.status;
                percentageView.setText(textStatus != null && textStatus.getPercentageText() != null
                        ? view.product.status.getPercentageText() : unknownText);
                Drawable background = view.percentageView.getBackground();
                Context context = view.getContext();
                int unknownColor = ContextCompat.getColor(context, R.color.haf_line_status_percentage_unknown);
                LineStatusInfo backgroundStatus = view.product.status;
                // SRC_ATOP paints the color only over the drawable's opaque pixels, so the
                // background keeps its shape and only its fill changes.
                background.setColorFilter(backgroundStatus != null && backgroundStatus.getPercentageColors() != null
                        ? view.product.status.getPercentageColors().getBackgroundColor() : unknownColor,
                        PorterDuff.Mode.SRC_ATOP);
                TextView textView = view.percentageView;
                int unknownTextColor = ContextCompat.getColor(view.getContext(), R.color.haf_line_status_percentage_unknown);
                LineStatusInfo textColorStatus = view.product.status;
                textView.setTextColor(textColorStatus != null && textColorStatus.getPercentageColors() != null
                        ? view.product.status.getPercentageColors().getTextColor() : unknownTextColor);
            } else {
                // The badge frees its space.
                view.percentageView.setVisibility(View.GONE);
            }
        }
        if (view.statusView != null) {
            LineStatusInfo status = view.product.status;
            // The same rule as for the badge applies, now with the status colors and the status
            // text.
            if (status != null && status.getStatusColors() != null && view.product.status.getStatusText() != null
                    && !view.product.status.getStatusText().isEmpty()) {
                StyleColors colors = view.product.status.getStatusColors();
                if (colors != null) {
                    view.statusView.getBackground().setColorFilter(colors.getBackgroundColor(), PorterDuff.Mode.SRC_ATOP);
                    view.statusView.setTextColor(colors.getTextColor());
                }
                view.statusView.setText(view.product.status.getStatusText());
                // Visibility is set after the text, so a label made INVISIBLE by an earlier run
                // comes back already showing its new content.
                view.statusView.setVisibility(View.VISIBLE);
            } else {
                view.statusView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
