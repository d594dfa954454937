/*
 * Obtains an access token for an eos_shop web ticket from the ticket shop connector, or reports
 * why it cannot through an AuthCodeRunnable posted to the UI thread. requestAuthentication checks
 * for a connector, a provider and a logged-in user, then asks the connector for a token with this
 * helper as the callback. When a login is needed and the request is interactive, it sets the
 * static loginPending flag and opens the login screen. checkLoginTrigger, run on ON_RESUME or a
 * login event, then retries non-interactively.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.base.ticketing.AccessTokenCallback;
import app.coroutine.util.CoroutineUtils;
import app.ticket.web.AuthCodeRunnable;
import app.ticket.web.WebTicketFragment;

import de.talnolor.ticketing.EosLoginEventListener;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.AppUtils;

import kotlin.Lazy;

/**
 * Provides support for eos_shop Tickets that acquire the auth_code over
 * a different mechanism.
 */
public final class EosTicketAuthenticationHelper extends TicketAuthenticationHelper implements EosLoginEventListener, AccessTokenCallback {

    public final Lazy connectorDelegate = CoroutineUtils.lazy(EosTicketConnectorLookup.INSTANCE);

    @Deprecated
    public static boolean loginPending;

    @Deprecated
    public static String pendingProvider;

    /**
     * Reset by each requestAuthentication call, so a suppression only silences error reports for
     * the request in progress.
     */
    public boolean callbackSuppressed;

    public EosTicketAuthenticationHelper(Activity context, WebTicketFragment screen) {
        super(context, screen);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private final void checkLoginTrigger() {
        // The flag is cleared before retrying, so whichever of ON_RESUME and onUserLoggedIn comes
        // second does nothing. The retry is non-interactive, so a user still logged out gets
        // "no_user" instead of another login screen.
        if (loginPending) {
            loginPending = false;
            TicketEosConnector connector = getConnector();
            if (connector != null && connector.isUserLoggedIn(activity)) {
                requestAuthentication(pendingProvider, false);
            } else {
                reportError("no_user", null);
            }
        }
    }

    @Override
    public void register() {
        super.register();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.addLoginEventListener(this);
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.removeLoginEventListener(this);
        }
    }

    @Override
    public void suppressCallback() {
        callbackSuppressed = true;
    }

    @Override
    public void requestAuthentication(String provider, boolean interactive) {
        callbackSuppressed = false;
        pendingProvider = provider;

        // When service 3 is not supported nothing is reported at all, so the screen receives no
        // callback for this request.
        if (CoroutineUtils.isServiceSupported(3)) {

            if (getConnector() == null) {
                // no ticket shop available
                reportError("no_shop", null);
            } else {
                if (provider == null) {
                    reportError("error", null);
                } else {
                    TicketEosConnector connector = getConnector();
                    if (connector == null || !connector.isUserLoggedIn(activity)) {
                        if (interactive) {
                            loginPending = true;

                            TicketEosConnector ticketEosConnector = getConnector();
                            if (ticketEosConnector != null) {
                                ticketEosConnector.showLoginScreen(activity, true);
                            }
                        } else {
                            reportError("no_user", null);
                        }
                    } else {
                        TicketEosConnector ticketEosConnector = getConnector();
                        if (ticketEosConnector != null) {
                            ticketEosConnector.requestAccessToken(activity, provider, this);
                        }
                    }
                }
            }
        }
    }

    public final void reportError(String error, String provider) {
        if (!callbackSuppressed) {
            // The runnable captures pendingProvider before it is cleared below and carries a null
            // code, since only errors go this way.
            AppUtils.runOnUiThread(new AuthCodeRunnable(screen, null, "eos_shop", error, pendingProvider));
        }
        pendingProvider = null;
    }

    @Override
    public void onUserLoggedIn() {
        checkLoginTrigger();
    }

    @Override
    public void onUserLoggedOut() {
        // Logging out reports "no_user" for whatever request is pending, unless callbacks are
        // suppressed.
        reportError("no_user", null);
    }

    public final TicketEosConnector getConnector() {
        return (TicketEosConnector) connectorDelegate.getValue();
    }

}
