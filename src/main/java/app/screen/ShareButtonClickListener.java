/*
 * Handles a click on the share dialog's title or subtitle view. Each click first shows each of the
 * three action buttons only in query mode and only when its own show flag is on, and the third
 * also needs showExtra. A click on the title view, or any click while showTime is off, keeps the
 * dialog open and switches it to a plain title. Otherwise the dialog closes and a
 * ShareLocationDialog opens for the host's context, location and source.
 */
package app.screen;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.display.ViewUtils;
import de.talnolor.common.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class ShareButtonClickListener implements View.OnClickListener {
    public final Button $primaryButton;
    public final boolean $showPrimary;
    public final Button $secondaryButton;
    public final boolean $showSecondary;
    public final Button $tertiaryButton;
    public final boolean $showTertiary;
    public final ShareDialog host;
    public final boolean showExtra;
    /**
     * Shared mutable holder, so the value written in onClick is seen by every other holder of this
     * ref.
     */
    public final BooleanRef shareState;
    public final TextView subtitleView;
    public final TextView titleView;

    public ShareButtonClickListener(
            final ShareDialog $host,
            final Button $primaryButton,
            final boolean $showPrimary,
            final Button $secondaryButton,
            final boolean $showSecondary,
            final Button $tertiaryButton,
            final boolean $showTertiary,
            final boolean showExtra,
            final BooleanRef shareState,
            final TextView titleView,
            final TextView subtitleView
    ) {
        this.host = $host;
        this.$primaryButton = $primaryButton;
        this.$showPrimary = $showPrimary;
        this.$secondaryButton = $secondaryButton;
        this.$showSecondary = $showSecondary;
        this.$tertiaryButton = $tertiaryButton;
        this.$showTertiary = $showTertiary;
        this.showExtra = showExtra;
        this.shareState = shareState;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void onClick(final View view) {
        ViewUtils.setVisibleOrGone(this.$primaryButton, this.host.isQueryMode && this.$showPrimary, 0, 2);
        ViewUtils.setVisibleOrGone(this.$secondaryButton, this.host.isQueryMode && this.$showSecondary, 0, 2);
        ViewUtils.setVisibleOrGone(this.$tertiaryButton, this.host.isQueryMode && this.$showTertiary && this.showExtra, 0, 2);
        // The result is stored in shareState.element and decides both the branch and the title below.
        this.shareState.element = Intrinsics.areEqual(view, this.titleView);
        // The dialog stays open when shareState.element is set or showTime is off. Title and subtitle
        // views are hidden and the dialog's title is set instead.
        if (this.shareState.element || !this.host.showTime) {
            ViewUtils.setVisibleOrGone(this.titleView, false, 0, 2);
            ViewUtils.setVisibleOrGone(this.subtitleView, false, 0, 2);
            final androidx.appcompat.app.AppCompatDialog dialog = this.host.dialog;
            if (dialog != null) {
                // Example: a click on the title view gives haf_share_connection, and a subtitle
                // click with showTime off gives haf_share_location.
                dialog.setTitle(this.shareState.element ? R.string.haf_share_connection : R.string.haf_share_location);
            }
            return;
        }
        // Reached only when a view other than the title was clicked and showTime is on; a null
        // dialog skips the dismiss, but the new dialog still opens.
        final androidx.appcompat.app.AppCompatDialog dialog2 = this.host.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        new ShareLocationDialog(this.host.context, this.host.location, this.host.source).show();
    }
}
