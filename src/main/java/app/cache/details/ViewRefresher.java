/*
 * Brings the connection overview screen's views in line with its current request params and
 * connection list, touching each view only if it exists. The refresh flag gates the parts that
 * depend on new data: the option description, the header data and the change-rating legend. Notes,
 * pull-to-refresh, paging buttons, the hint and the message list are updated on every run. The
 * screen's own update methods run midway, before the matrix view reads the paging buttons' final
 * state.
 */
package app.cache.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.push.ConnectionList;
import app.display.ConnectionOptionsSummary;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import app.navigation.TalnolorConfig;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;


public class ViewRefresher implements Runnable {
    public final boolean refresh;

    public final ConnectionGroupNavigator screen;

    public ViewRefresher(ConnectionGroupNavigator connectiondetailsscreen, boolean flag) {
        screen = connectiondetailsscreen;
        refresh = flag;
    }

    @Override
    public void run() {
        if (screen.optionDescriptionView != null && screen.requestParams != null &&
            refresh) {
            // The summary supplies both the description text and whether the description view is
            // visible.
            ConnectionOptionsSummary summary = new ConnectionOptionsSummary(screen.getContext(), screen.requestParams);
            CharSequence description = OptionDescriptionView.getDescriptionText(summary, screen.getContext().getResources());
            screen.optionDescriptionView.setDescriptionText(description);
            screen.optionDescriptionView.setVisibility(OptionDescriptionView.getDescriptionVisibility(summary));
        }
        if (screen.swipeRefreshLayout != null)
            if (!screen.swipeRefreshLayout.isRefreshing()) {
                screen.swipeRefreshLayout.setEnabled(screen.isRefreshable() && TalnolorConfig.instance.isPullOrHybridRefresh() && !screen.loading);
            }
        if (screen.headerView != null && screen.requestParams != null && refresh)
            screen.headerView.setData(screen.requestParams);
        if (screen.notesView != null)
            if (screen.connectionList != null) {
                // Notes are built as one HTML string, and each note is added in the content format
                // only when its text is non-empty.
                Context context = screen.getContext();
                ConnectionList connectionlist = screen.connectionList;
                Resources resources = context.getResources();
                String s = "";
                // The no-realtime note appears only for an unmodified list and only when
                // DISPLAY_NO_RT_HINT is set, which defaults to false.
                if (!connectionlist.isModified() && MainConfig.instance.getBoolean("DISPLAY_NO_RT_HINT", false)) {
                    StringBuilder builder = new StringBuilder("");
                    s = builder.append(resources.getString(R.string.haf_note_content_format, new Object[] {
                        resources.getString(R.string.haf_note_no_realtime)
                    })).toString();
                }
                if (resources.getString(R.string.haf_note_without_liability).length() > 0) {
                    StringBuilder builder = new StringBuilder(s);
                    s = builder.append(resources.getString(R.string.haf_note_content_format, new Object[] {
                        resources.getString(R.string.haf_note_without_liability)
                    })).toString();
                }
                if (resources.getString(R.string.haf_note_no_guarantee).length() > 0) {
                    StringBuilder builder = new StringBuilder(s);
                    s = builder.append(resources.getString(R.string.haf_note_content_format, new Object[] {
                        resources.getString(R.string.haf_note_no_guarantee)
                    })).toString();
                }
                if (resources.getString(R.string.haf_note_copyright).length() > 0) {
                    StringBuilder builder = new StringBuilder(s);
                    s = builder.append(resources.getString(R.string.haf_note_content_format, new Object[] {
                        resources.getString(R.string.haf_note_copyright, AppUtils.getCopyrightInfo())
                    })).toString();
                }
                // The heading is prepended only when some note was added. Example: with only the
                // liability text non-empty, s holds that one formatted note and the view shows the
                // head plus that note. With every text empty, the view gets empty text but is
                // still made visible.
                screen.notesView.setText(Html.fromHtml(s.length() > 0
                        ? resources.getString(R.string.haf_note_head_format, resources.getString(R.string.haf_note_head)) + s
                        : s));
                screen.notesView.setVisibility(View.VISIBLE);
            } else {
                screen.notesView.setVisibility(View.GONE);
            }
        if (screen.sotLegendView != null && refresh)
            if (screen.connectionList != null) {
                TalnolorDataTypes.ChangeRating.values();
                // one flag per change rating
                boolean aflag[] = new boolean[5];
                boolean flag;
                // Without SOT info the legend is hidden. Otherwise
                // each connection marks the slot for its change rating ordinal.
                if (screen.connectionList.getFilter() == null) {
                    flag = false;
                } else {
                    flag = false;
                    // An empty list leaves flag false, so the legend is hidden even when a filter
                    // exists.
                    for (int j = 0; j < screen.connectionList.getCount(); j++) {
                        aflag[screen.connectionList.getConnection(j).getChangeRating().ordinal()] = true;
                        flag = true;
                    }
                }

                if (flag) {
                    screen.sotLegendView.setVisibility(View.VISIBLE);
                    // Removes every child except the first by deleting index 1 count minus one
                    // times; with 4 children that is 3 removals, leaving one.
                    if (screen.sotLegendView.getChildCount() > 1) {
                        int j = screen.sotLegendView.getChildCount();
                        for (int i = 1; i < j; i++)
                            screen.sotLegendView.removeViewAt(1);

                    }
                    // Entries are appended in ordinal order 0 to 4, one for each rating that
                    // occurs in the list.
                    if (aflag[0]) {
                        View view = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.sotLegendView, false);
                        ((TextView)view.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_guaranteed);
                        ((ImageView)view.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_guaranteed);
                        screen.sotLegendView.addView(view);
                    }
                    if (aflag[1]) {
                        View view = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.sotLegendView, false);
                        ((TextView)view.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_reachable);
                        ((ImageView)view.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_reachable);
                        screen.sotLegendView.addView(view);
                    }
                    if (aflag[2]) {
                        View view = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.sotLegendView, false);
                        ((TextView)view.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_noinfo);
                        ((ImageView)view.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_noinfo);
                        screen.sotLegendView.addView(view);
                    }
                    if (aflag[3]) {
                        View view = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.sotLegendView, false);
                        ((TextView)view.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_unlikely);
                        ((ImageView)view.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_unlikely);
                        screen.sotLegendView.addView(view);
                    }
                    if (aflag[4]) {
                        View view = LayoutInflater.from(screen.getContext()).inflate(de.talnolor.android.R.layout.haf_view_sot_legend_item, screen.sotLegendView, false);
                        ((TextView)view.findViewById(R.id.sot_legend_item_text)).setText(R.string.haf_sot_legend_impossible);
                        ((ImageView)view.findViewById(R.id.icon_sot)).setImageResource(de.talnolor.android.R.drawable.haf_sot_change_impossible);
                        screen.sotLegendView.addView(view);
                    }
                } else {
                    screen.sotLegendView.setVisibility(View.GONE);
                }
            } else {
                screen.sotLegendView.setVisibility(View.GONE);
            }
        if (screen.viewMode != 2) {
            boolean flag;
            // The paging buttons need a loaded list, so flag is false while loading or when there
            // is no list.
            if (screen.loading || screen.connectionList == null) {
                flag = false;
            } else {
                flag = true;
            }
            ViewUtils.setVisible(screen.earlierButton, flag && screen.connectionList.hasEarlierPage());
            ViewUtils.setVisible(screen.laterButton, flag && screen.connectionList.hasLaterPage());
            // When the adapter has its own data source, that source's earlier and later flags set
            // the two buttons and replace the values just derived from connectionList.
            ConnectionList connectionlist = screen.overviewAdapter.dataSource;
            if (connectionlist != null) {
                ViewUtils.setVisible(screen.earlierButton, connectionlist.hasEarlierPage());
                ViewUtils.setVisible(screen.laterButton, connectionlist.hasLaterPage());
            }
            // The button container follows only flag, not the checks for each direction.
            ViewUtils.setVisible(screen.navigationButtons, flag);
        } else {
            // Mode 2 never shows paging buttons.
            ViewUtils.setVisible(screen.earlierButton, false);
            ViewUtils.setVisible(screen.laterButton, false);
        }
        // These updates run after the paging buttons are set and before the matrix view reads
        // their state below.
        screen.updateViews();
        ConnectionGroupNavigator.updateLayout(screen);
        ConnectionGroupNavigator.updateLoadingState(screen);
        if (screen.hintView != null) {
            boolean flag;
            // The offline hint shows only in display mode 3 for a modified list, and it is
            // formatted from that list's calendar.
            if (TalnolorConfig.instance.getDisplayMode() == 3 && screen.connectionList != null && screen.connectionList.isModified()) {
                flag = true;
            } else {
                flag = false;
            }
            screen.hintView.setVisibility(flag ? View.VISIBLE : View.GONE);
            if (flag)
                screen.hintView.setText(TravelTextFormatter.formatOfflineHint(screen.getContext(), screen.connectionList.getCalendar()));
        }
        if (screen.matrixView != null && screen.earlierButton != null && screen.laterButton != null) {
            // A button must be both visible and enabled before the matrix
            // offers that direction.
            screen.matrixView.setVisibilityEarlier(screen.earlierButton.getVisibility() == View.VISIBLE && screen.earlierButton.isEnabled());
            screen.matrixView.setVisibilityLater(screen.laterButton.getVisibility() == View.VISIBLE && screen.laterButton.isEnabled());
        }
        boolean showMessages;
        // The message list is visible only when the header adapter exists and has at least one
        // entry.
        if (screen.headerAdapter != null && screen.headerAdapter.getCount() > 0)
            showMessages = true;
        else
            showMessages = false;
        ViewUtils.setVisible(screen.messageListView, showMessages);
    }
}
