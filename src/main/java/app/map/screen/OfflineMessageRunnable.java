/*
 * Shows or hides the offline notice in the map screen's notification view; OfflineStateCallback
 * posts it to the UI thread. When connected, it removes the view tagged offline_message along with
 * any background-task and loading-indicator hints. When offline and no notice is shown yet, it
 * inflates one, clears those hints, announces the text for accessibility and adds the notice. An
 * existing notice is left alone, so it never appears twice.
 */
package app.map.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.display.ViewUtils;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes.MapHintType;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineMessageRunnable implements Runnable {
    public final OfflineStateCallback owner;
    public final boolean connected;

    public OfflineMessageRunnable(OfflineStateCallback offlineStateCallback, boolean connected) {
        this.owner = offlineStateCallback;
        this.connected = connected;
    }

    @Override
    public final void run() {
        // An unset notificationView raises Kotlin's uninitialized-property exception, so the throw
        // null is never reached.
        ViewGroup viewGroup = owner.owner.mapScreen.notificationView;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationView");
            throw null;
        }
        View t = viewGroup.findViewWithTag("offline_message");
        if (this.connected) {
            if (t != null) {
                viewGroup.removeView(t);
            }
            ViewUtils.removeAllViewsWithTag(viewGroup, MapHintType.BACKGROUND_TASK);
            ViewUtils.removeAllViewsWithTag(viewGroup, MapHintType.LOADING_INDICATOR);
        } else if (t == null) {
            TextView messageView = (TextView) LayoutInflater.from(owner.owner.mapScreen.requireContext()).inflate(R.layout.haf_view_map_notification, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(messageView, "messageView");
            // Later runs find this view by its tag, both to skip adding it again and to remove it.
            messageView.setTag("offline_message");
            messageView.setText(R.string.haf_map_notification_offline);
            ViewUtils.removeAllViewsWithTag(viewGroup, MapHintType.BACKGROUND_TASK);
            ViewUtils.removeAllViewsWithTag(viewGroup, MapHintType.LOADING_INDICATOR);
            viewGroup.announceForAccessibility(messageView.getText());
            viewGroup.addView(messageView);
        }
    }
}
