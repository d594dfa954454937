/*
 * Checks the connection of a view before opening it. If no leg qualifies, an alert says
 * subscription is disabled for it; if some legs are subscribable and others not, an alert names
 * the subscribable legs and offers OK to open anyway or Cancel; otherwise the connection opens at
 * once. OK goes through ConnectionRetryClickListener, which dismisses and calls the same
 * openConnection as the direct path.
 */
package app.cache.details;

import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionView;

import app.data.push.Connection;
import app.data.push.Leg2;
import app.data.push.Section;
import app.display.TravelTextFormatter;
import app.navigation.TalnolorConfig;
import app.enums.EnumMappings;

public final class SubscriptionCheckRunnable implements Runnable {
    public final ConnectionGroupNavigator.Holder task;
    public final ConnectionView view;

    @Override
    public final void run() {
        ConnectionView connView = this.view;
        ConnectionGroupNavigator controller = this.task.controller;
        Connection itemConnection = connView.connection;
        boolean hasSubscribableLeg = false;
        int i = 0;

        // Looks for the first qualifying Leg2. With subscription checks off in the config, any
        // Leg2 qualifies; with them on, only a subscribable one does. Sections of other types
        // never count.
        while (true) {
            int length = itemConnection.getSectionCount();
            if (i >= length) {
                break;
            }
            Section section = itemConnection.getSection(i);
            if ((section instanceof Leg2) && (!TalnolorConfig.instance.isSubscriptionEnabled() || section.isSubscribable())) {
                hasSubscribableLeg = true;
                break;
            }
            ++i;
        }

        String isSubscribable;
        // A connection with no qualifying leg, including one with zero sections, gets this alert
        // and is not opened.
        if (!hasSubscribableLeg) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(controller.getContext());
            dialog.setTitle(R.string.haf_pushdialog_set_connection_alert);
            dialog.setMessage(R.string.haf_connection_subscription_disabled);
            dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DismissOnClickListener(controller));
            dialog.show();
            return;
        }

        Connection checkedConnection = connView.connection;
        // With subscription checks off, no warning text is built, so the connection opens
        // directly.
        if (!TalnolorConfig.instance.isSubscriptionEnabled()) {
            isSubscribable = null;
        } else {
            StringBuilder builder = new StringBuilder();
            boolean hasInSubscribableLeg = false;

            // Names of subscribable legs are collected with a ", " separator; any leg that is not
            // subscribable sets the flag instead.
            for (int j = 0; j < checkedConnection.getSectionCount(); j++) {
                Section leg = checkedConnection.getSection(j);
                if (leg instanceof Leg2) {
                    if (!leg.isSubscribable()) {
                        String direction = ((Leg2) leg).getDestination();

                        if (!TextUtils.isEmpty(direction)) {
                            // the looked-up text is not used
                            controller.getContext().getString(R.string.haf_title_stationlist_direction);
                        }

                        hasInSubscribableLeg = true;

                    } else {
                        String title = leg.getName();
                        builder.append(title);
                        builder.append(", ");
                    }
                }

            }

            if (hasInSubscribableLeg) {
                // A warning text exists only when some leg is not subscribable, the info mode does
                // not share ordinal 2, and at least one name was collected.
                if (EnumMappings.sameOrdinal(TalnolorConfig.instance.getConsectionSubscriptionInfoMode(), 2) || builder.length() <= 0) {
                    isSubscribable = null;
                } else {
                    // Cutting two characters drops the trailing separator: names A and B give "A,
                    // B, " of length 6, and substring(0, 4) is "A, B".
                    isSubscribable = builder.substring(0, builder.length() - 2);
                }
            } else {
                isSubscribable = null;
            }
        }


        // A non-null text means a mixed connection, so the user must confirm before
        // openConnection.
        if (isSubscribable != null) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(controller.getContext());
            dialog.setTitle(R.string.haf_pushdialog_set_connection_alert);
            String message = TravelTextFormatter.formatSubscriptionLabel(controller.getContext(), isSubscribable);
            dialog.setMessage(message);
            dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, new ConnectionRetryClickListener(controller, connView));
            dialog.setNegativeButton(de.talnolor.android.R.string.haf_cancel, new CancelDismissClickListener(controller));
            dialog.show();

        } else {
            controller.openConnection(connView);
        }
    }

    public SubscriptionCheckRunnable(ConnectionGroupNavigator.Holder task, ConnectionView view) {
        this.task = task;
        this.view = view;

    }
}
