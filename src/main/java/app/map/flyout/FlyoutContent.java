package app.map.flyout;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A view shown in a location's flyout in place of the departures, made by a
 * {@link FlyoutContentProvider}. The flyout shows it when it opens and hides it when it closes.
 */
public class FlyoutContent {
    public final View view;
    /** Set by the flyout: the content calls it when its size changes, so the flyout updates. */
    public Function0<Unit> expandCallback;

    public FlyoutContent(View view) {
        this.view = view;
    }

    /** The address the content shows, if it shows one (tracked when the flyout opens). */
    public String getContentUrl() {
        return null;
    }

    /** The flyout became visible with this content; subclasses start what they show. */
    public void onShow() {
    }

    /** The flyout was hidden; subclasses stop what they show. */
    public void onHide() {
    }
}
