/*
 * Refreshes a connection details screen's widgets from its current state in one pass when run. It
 * shows or hides the sotView date block, enables pull refresh, fills the connection header when
 * the pager is off, and builds an HTML notes block. It then works out the subscription and quick
 * action state, shows the offline hint, toggles the message lists and decides the alternatives
 * button. Each step first checks its own widget for null, so a screen without that widget skips
 * the step. The subscription analysis runs before the push button step because it resets and sets
 * subscriptionDisabled and partDescription, which that step reads.
 */
package app.cache.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Leg2;
import app.data.push.Section;
import app.history.CacheManager;
import app.display.BackgroundExecutor;
import app.display.ContextImageGetter;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;

import app.enums.EnumMappings;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;

import app.talnolor.util.AboDatabase;

public final class ConnectionDetailsRefresher implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsRefresher(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The sotView block is visible only when its data has a calendar and either sotMode is set
        // or a sotContext exists; in every other case the view is set to GONE so no stale date
        // remains on screen.
        if (screen.sotView != null && screen.sotView.view != null) {
            if (screen.sotView.data != null && screen.sotView.data.getCalendar() != null) {
                if (screen.sotView.mode.sotMode || screen.sotView.mode.sotContext != null) {
                    screen.sotView.view.setVisibility(View.VISIBLE);
                    screen.sotView.updateHeader();
                    ((TextView) screen.sotView.view.findViewById(R.id.sot_date)).setText(
                            TravelTextFormatter.formatDateDefault(screen.sotView.view.getContext(), screen.sotView.data.getCalendar()) + ", "
                            + TravelTextFormatter.formatTime(screen.sotView.view.getContext(), screen.sotView.data.getCalendar()));
                    // Header, date text, position and divider are refreshed only in the visible
                    // branch; the date line joins the default date format and the time with a
                    // comma.
                    screen.sotView.updatePosition();
                    screen.sotView.hideDivider();
                }
                else {
                    screen.sotView.view.setVisibility(View.GONE);
                }
            }
            else {
                screen.sotView.view.setVisibility(View.GONE);
            }
        }
        if (screen.swipeRefresh != null) {
            // Pull refresh needs both the config (pull or hybrid refresh) and the screen's own
            // isRefreshEnabled.
            screen.swipeRefresh.setEnabled(MainConfig.instance.isPullOrHybridRefresh() && screen.isRefreshEnabled());
        }
        // With no connection list, or with the details pager disabled, the header is filled here
        // from the current connection with both indices at -1.
        if (screen.connectionList == null || !MainConfig.instance.isDetailsPagerEnabled()) {
            if (screen.connectionHeader != null) {
                screen.connectionHeader.setConnection(screen.requestParams, screen.connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
            }
        }
        if (screen.noteText == null) {
        }
        else {
            // Notes are collected as one HTML string in a fixed order, each wrapped in the note
            // content format string before being appended.
            Context context = screen.requireContext();
            Connection connection = screen.connection;
            ConnectionList connectionList = screen.connectionList;
            boolean noTariff = screen.tariffInfo.showNoTariffNote;
            Resources resources = context.getResources();
            String notesText = "";
            if (noTariff) {
                notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_note_no_tariff) });
            }
            // The no-realtime hint needs an absent or unmodified list plus the DISPLAY_NO_RT_HINT
            // flag, which defaults to false when unset.
            if ((connectionList == null || !connectionList.isModified()) && MainConfig.instance.getBoolean("DISPLAY_NO_RT_HINT", false)) {
                notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_note_no_realtime) });
            }
            if (resources.getString(R.string.haf_note_without_liability).length() > 0) {
                notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_note_without_liability) });
            }
            if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
                notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_note_no_guarantee) });
            }
            if (resources.getString(R.string.haf_note_copyright).length() > 0) {
                notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_note_copyright, AppUtils.getAppName()) });
            }
            // Only Leg2 sections are checked, and the break adds the cancellation note at most
            // once; for example, three legs with warnings still give a single note.
            for (int i = 0; i < connection.getSectionCount(); ++i) {
                if (!(connection.getSection(i) instanceof Leg2)) {
                    continue;
                }
                if (TravelTextFormatter.hasWarnings((Leg2) connection.getSection(i))) {
                    notesText = notesText + resources.getString(R.string.haf_note_content_format, new Object[] { resources.getString(R.string.haf_stop_cancelled_html) });
                    break;
                }
            }

            // The heading is prepended only when at least one note was added, so with no notes the
            // text stays empty.
            if (notesText.length() > 0) {
                notesText = resources.getString(R.string.haf_note_head_format, resources.getString(R.string.haf_note_head)) + notesText;
            }
            // The image getter lets Html.fromHtml resolve img tags in the notes using the screen
            // context.
            Spanned styledNotesText = Html.fromHtml(notesText, new ContextImageGetter(context), null);
            screen.noteText.setText(styledNotesText);

            // A link movement method is set only when the rendered text holds URL spans, which is
            // what makes those links clickable.
            if (styledNotesText.getSpans(0, styledNotesText.length(), URLSpan.class).length != 0) {
                screen.noteText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (screen.quickActions != null) {
            // The save button shows whether CacheManager already stores this connection.
            screen.quickActions.setSaveButtonState(CacheManager.isStored(screen.connection));
            Connection c = screen.connection;
            View root = screen.rootView;
            if (MainConfig.instance.hasPushFlag(Integer.MAX_VALUE)) {
                // With the subscription info mode at ordinal 2, legs are reported individually and
                // legsIndexes stays empty; otherwise every Leg2 index is recorded for the combined
                // message.
                boolean legsIndividually = EnumMappings.sameOrdinal(MainConfig.instance.getConsectionSubscriptionInfoMode(), 2);
                LinkedList<Leg2> notSubscribableLegs = new LinkedList<>();
                LinkedList<Integer> legsIndexes = new LinkedList<>();
                // countLeg2 counts all Leg2 sections, while notSubscribableLegs keeps, in section
                // order, those whose isSubscribable is false.
                int countLeg2 = 0;
                for (int i = 0; i < c.getSectionCount(); i++) {
                    if (c.getSection(i) instanceof Leg2) {
                        countLeg2++;
                        if (!legsIndividually) {
                            legsIndexes.add(i);
                        }
                        if (!((Leg2) c.getSection(i)).isSubscribable()) {
                            notSubscribableLegs.add((Leg2) c.getSection(i));
                        }
                    }
                }
                // Both fields are reset first so a previous run's result cannot carry over into
                // the push button step below.
                screen.subscriptionDisabled = false;
                screen.partDescription = null;
                if (!MainConfig.instance.isSubscriptionEnabled() && countLeg2 > 0 && screen.requestParams != null) { }
                else if ((MainConfig.instance.hasPushFlag(1) || MainConfig.instance.hasPushFlag(2))
                        && (!screen.isPushHidden() && countLeg2 == notSubscribableLegs.size() || screen.requestParams == null)) {
                    // Reached when push flag 1 or 2 is set and either requestParams is null, or
                    // push is not hidden and no leg is subscribable; for example, 3 legs with 3
                    // not subscribable gives 3 == 3, and a connection with 0 legs also matches
                    // because 0 == 0.
                    screen.subscriptionDisabled = true;
                    screen.showSubscriptionState(root, root.getContext().getString(R.string.haf_connection_subscription_disabled), de.talnolor.android.R.drawable.haf_subscription_disabled);
                }
                else if (!notSubscribableLegs.isEmpty()) {
                    // The individual form names each leg that cannot be subscribed, adding its
                    // direction only when the destination is non-empty.
                    if (legsIndividually) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < notSubscribableLegs.size(); i++) {
                            Leg2 leg = notSubscribableLegs.get(i);
                            String direction = leg.getDestination();

                            if (!TextUtils.isEmpty(direction)) {
                                direction = " " + screen.requireContext().getString(R.string.haf_title_stationlist_direction) + " " + direction;
                            }
                            else {
                                direction = "";
                            }

                            sb.append(leg.getName()).append(direction).append(", ");
                        }

                        // The trailing ", " is cut, so "A <direction> X, B, " becomes "A
                        // <direction> X, B"; the length check keeps an empty builder untouched.
                        if (sb.length() >= 2) {
                            sb = new StringBuilder(sb.subSequence(0, sb.length() - 2));
                        }
                        screen.showSubscriptionState(root, screen.requireContext().getString(de.talnolor.android.R.string.haf_connection_subscription_sub_negative, sb.toString()), de.talnolor.android.R.drawable.haf_subscription);
                        // A non-null partDescription later switches the push button into its
                        // per-section form.
                        screen.partDescription = sb.toString();
                    }
                    else {
                        // The combined form lists the legs that can be subscribed, looking each
                        // one up again by its recorded section index.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < legsIndexes.size(); i++) {
                            Section section = c.getSection(legsIndexes.get(i));
                            if (section instanceof Leg2) {
                                Leg2 leg = (Leg2) section;
                                if (leg.isSubscribable()) {
                                    sb.append(leg.getName()).append(", ");
                                }
                            }
                        }
                        if (sb.length() >= 2) {
                            sb = new StringBuilder(sb.subSequence(0, sb.length() - 2));
                        }
                        screen.showSubscriptionState(root, root.getContext().getString(de.talnolor.android.R.string.haf_connection_subscription_sub, sb.toString()), de.talnolor.android.R.drawable.haf_subscription);
                        screen.partDescription = sb.toString();
                    }
                }
            }

            // The push button is unavailable only when subscription was disabled above and either
            // interval push is off or isIvConnection is true; otherwise it is made available, its
            // section form follows partDescription, and its on/off state is requested on the
            // background executor.
            if (screen.subscriptionDisabled && (!MainConfig.instance.isIntervalPushEnabled() || screen.isIvConnection())) {
                screen.quickActions.setPushButtonUnavailable(true);
            }
            else {
                screen.quickActions.setPushButtonUnavailable(false);
                screen.quickActions.setPushButtonInSections(screen.partDescription != null);
                BackgroundExecutor.EXECUTOR.execute(new UpdateStateTask(screen));
                // Whenever the push button is available, the subscription_state_message view is
                // hidden if it exists.
                View subscriptionMessage = root.findViewById(R.id.subscription_state_message);
                if (subscriptionMessage != null) {
                    subscriptionMessage.setVisibility(View.GONE);
                }
            }
            AboDatabase.attachNavigationObserver(screen, new ConnectionDetailsStateListener(screen));
            ConnectionDetailsScreen.QuickActionStateProvider state = screen.quickActionState;

            // Navigation is offered only for a non-null connection that AboDatabase does not
            // report as lying in the past.
            state.navigationAvailable = screen.connection != null && !AboDatabase.isInPast(screen.connection);
            screen.quickActions.setQuickActionState(state);
        }
        if (screen.offlineText != null) {
            // The offline hint is shown for a cached list or while the connection is still
            // loading, and its text is formatted from the screen calendar.
            boolean isOfflineOrOutdated = screen.isCachedList() || screen.connectionLoading;
            screen.offlineText.setVisibility(isOfflineOrOutdated ? View.VISIBLE : View.GONE);

            if (isOfflineOrOutdated) {
                screen.offlineText.setText(TravelTextFormatter.formatOfflineHint(screen.getContext(), screen.calendar));
            }
        }

        // Here the lower message list is only ever made visible, when the header adapter has
        // items; the upper list and its divider are switched both ways.
        LinearLayout listView = (CustomListView) screen.rootView.findViewById(R.id.rt_lower_message_list);
        if (listView != null && screen.headerAdapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
        }
        LinearLayout mList = (CustomListView) screen.rootView.findViewById(de.talnolor.android.R.id.rt_upper_message_list);
        View listviewDivider = screen.rootView.findViewById(R.id.rt_upper_message_list_divider);
        if (mList != null && screen.headerAdapter.getCount() > 0) {
            mList.setVisibility(View.VISIBLE);
            if (listviewDivider != null) {
                listviewDivider.setVisibility(View.VISIBLE);
            }
        }
        else if (mList != null) {
            mList.setVisibility(View.GONE);
            if (listviewDivider != null) {
                listviewDivider.setVisibility(View.GONE);
            }
        }
        // The alternatives button needs a connection, a list that is not cached and a realtime
        // status index of at least 0. DETAILS_SHOW_ALTERNATIVES_BUTTON then decides: 1 shows it
        // only when the problem state is neither NOINFO nor INTIME, 2 shows it unconditionally,
        // and any other value, including the default 0, hides it.
        boolean showMenuItemToggleView = false;
        if (screen.connection != null && !screen.isCachedList() && AboDatabase.indexOfRealtimeStatus(screen.connection) >= 0) {
            int detailShowAlternativesButton = MainConfig.instance.getInt("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0);
            switch (detailShowAlternativesButton) {
                case 1:
                    showMenuItemToggleView = screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.NOINFO && screen.connection.getProblemState() != TalnolorDataTypes.ProblemState.INTIME;
                    break;
                case 2:
                    showMenuItemToggleView = true;
                    break;
            }
        }
        ViewUtils.setVisibleOrGoneSimple(screen.alternativesButton, showMenuItemToggleView);
    }
}
