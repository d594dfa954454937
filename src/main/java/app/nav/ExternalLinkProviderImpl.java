/*
 * Turns a category, or a location's tariff, into an ExternalLinkAction wrapping an ExternalLink.
 * Category links come from PushManager.resolveLink and tariff links from
 * TicketFactory.createTariffLink. Opening an action later hands its link, the activity and the
 * navigator to PushManager.openLink, so the activity and navigator given here must still be usable
 * when the action is opened.
 */
package app.nav;

import android.app.Activity;

import app.tariff.TicketFactory;
import app.data.push.Category;
import app.data.push.Tariff;
import app.navigation.ViewNavigator;
import app.net.PushManager;

import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default implementation of {@link ExternalLinkProvider}.
 *
 * @param activity The current {@link Activity} of the application.
 * @param viewNavigation The {@link ViewNavigator} of the application.
 */
public final class ExternalLinkProviderImpl implements ExternalLinkProvider {

    public final Activity activity;

    public final ViewNavigator viewNavigation;

    public ExternalLinkProviderImpl(Activity activity,
                                    ViewNavigator viewNavigation) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewNavigation, "viewNavigation");

        this.activity = activity;
        this.viewNavigation = viewNavigation;
    }

    @Override
    public ExternalLinkAction createAction(Category category) {

        ExternalLinkItem action;
        // A null category yields null instead of an action.
        if (category != null) {
            ExternalLink it = PushManager.resolveLink(this.activity, category, null);

            // Throws NullPointerException when resolveLink returned null, so a non-null category
            // never yields a null action.
            Intrinsics.checkNotNullExpressionValue(it, "ExternalLinkController.g\u2026(activity, extCont, null)");
            action = new ExternalLinkItem(it);
        } else {
            action = null;
        }

        return action;
    }

    public ExternalLinkAction createActionForLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");

        Activity activity = this.activity;
        Tariff tariff = location.getTariff();
        ExternalLink it = null;
        // Null results when the location has no tariff or no tariff link could be built; a built
        // link is given the location before it is wrapped.
        if (tariff != null) {
            it = TicketFactory.createTariffLink(activity, tariff.getAveragePrice(), tariff, null);
            if (it != null) {
                it.setLocation(location);
            }
        }

        ExternalLinkItem action;
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            action = new ExternalLinkItem(it);
        } else {
            action = null;
        }

        return action;
    }

    /**
     * Default {@link ExternalLinkAction} for external link items.
     */
    public final class ExternalLinkItem implements ExternalLinkAction {

        public final ExternalLink externalLink;

        public ExternalLinkItem(ExternalLink externalLink) {
            Intrinsics.checkNotNullParameter(externalLink, "externalLink");

            this.externalLink = externalLink;
        }

        @Override
        public String getLabel() {
            return this.externalLink.getText();
        }

        @Override
        public void open() {
            // As an inner class, the item reads the enclosing provider's activity and navigator
            // each time it is opened.
            ViewNavigator navigation = ExternalLinkProviderImpl.this.viewNavigation;
            PushManager.openLink(ExternalLinkProviderImpl.this.activity, this.externalLink, navigation, null);
        }
    }
}
