/*
 * Runs on the main thread to put a hint's text into its text view, announce the text for
 * accessibility and make sure the view sits in the hint's container. Hints of type BACKGROUND_TASK
 * or LOADING_INDICATOR are skipped when the MAP_OFFLINE_INDICATOR flag is on, which is its
 * default, and no network is available. A null container or text view also skips the update.
 */
package app.map.ui;

import de.talnolor.data.TalnolorDataTypes;

import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.MapHintType;
import de.talnolor.utils.AppUtils;

public final class HintTextRunnable implements Runnable {

    public final MapHintNotification holder;
    public final CharSequence text;

    public HintTextRunnable(MapHintNotification mapHintNotification, CharSequence charSequence) {
        this.holder = mapHintNotification;
        this.text = charSequence;
    }

    @Override
    public final void run() {
        MapHintNotification mapHintNotification = this.holder;
        CharSequence charSequence = this.text;
        if (mapHintNotification.container != null) {
            TalnolorDataTypes.MapHintType talnolorDataTypes$MapHintType = mapHintNotification.hintType;
            boolean isLoadingHint = talnolorDataTypes$MapHintType == TalnolorDataTypes.MapHintType.BACKGROUND_TASK || talnolorDataTypes$MapHintType == TalnolorDataTypes.MapHintType.LOADING_INDICATOR;
            // Ladehinweise werden nur angezeigt, wenn kein Offline-Hinweis sie ersetzt
            if (!isLoadingHint || !MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true) || AppUtils.isNetworkAvailable(mapHintNotification.context)) {
                TextView textView = mapHintNotification.textView;
                if (textView != null) {
                    textView.setText(charSequence);
                    mapHintNotification.textView.setTag(mapHintNotification.hintType);
                    ViewGroup container = mapHintNotification.container;
                    TextView hintView = mapHintNotification.textView;
                    // The announcement is made on every run that passes the checks, even when the
                    // view is already shown.
                    container.announceForAccessibility(hintView.getText());
                    // The view is added only when it is not already in this container; a view that
                    // is still attached to another parent is detached first, because a view can
                    // have only one parent.
                    if (hintView.getParent() != container) {
                        if (hintView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) hintView.getParent()).removeView(hintView);
                        }
                        container.addView(hintView);
                    }
                }
            }
        }
    }
}
