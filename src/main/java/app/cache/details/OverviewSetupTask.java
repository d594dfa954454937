/*
 * Builds the adapters and menu actions of the connection overview screen in one pass. The screen's
 * viewMode chooses the list adapter, an OverviewAdapter for mode 2 and a ConnectionListAdapter
 * otherwise, and mode 3 also gets group adapters and optional sort options. Header and footer
 * adapters are built from message containers looked up by name. The menu then gets a refresh
 * action and, depending on screen flags and settings, an extra toggle, a homescreen shortcut and a
 * push edit action.
 */
package app.cache.details;

import android.content.Context;

import app.config.messages.MessageContainer;
import app.config.messages.MessageMappingParser;
import app.navigation.AppPreferences;
import app.navigation.TalnolorConfig;
import app.navigation.AppContextProvider;
import app.navigation.SettingsHolder;
import app.options.via.OverviewAdapter;
import app.ui.base.MenuAction;
import app.ui.list.ConnectionGroupAdapters;
import app.ui.list.ConnectionListAdapter;
import app.ui.list.ConnectionListView;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class OverviewSetupTask implements Runnable {
    public final ConnectionGroupNavigator controller;

    public OverviewSetupTask(ConnectionGroupNavigator connectiondetailscontroller) {
        controller = connectiondetailscontroller;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator connectiondetailsscreen = controller;
        connectiondetailsscreen.deferCall(R.string.haf_title_conn_overview);
        // Mode 3 gets group adapters in addition to a list adapter, and for mode 3 that list
        // adapter comes from the ConnectionListAdapter branch below.
        if (connectiondetailsscreen.viewMode == 3) {
            Context context = connectiondetailsscreen.requireContext();
            connectiondetailsscreen.groupAdapters = new ConnectionGroupAdapters(context);
        }
        if (connectiondetailsscreen.viewMode == 2) {
            AppContextProvider navigationcontext = connectiondetailsscreen.talnolorContext;
            OverviewSourceCallback overviewsourcecallback = new OverviewSourceCallback(connectiondetailsscreen);
            ScreenHolderListener screenholderlistener = new ScreenHolderListener(connectiondetailsscreen);
            connectiondetailsscreen.overviewAdapter = new OverviewAdapter(navigationcontext, overviewsourcecallback, screenholderlistener);
        } else {
            // The adapter's boolean argument tells whether the screen has a selection listener.
            Context context = connectiondetailsscreen.requireContext();
            boolean flag = connectiondetailsscreen.selectionListener != null;
            ScreenHolderListener screenholderlistener = new ScreenHolderListener(connectiondetailsscreen);
            connectiondetailsscreen.overviewAdapter = new ConnectionListAdapter(context, null, flag, screenholderlistener);
            // Sort options are built only in mode 3 and only when OVERVIEW_SHOW_SORT_BUTTONS is
            // set; the setting defaults to false.
            if (connectiondetailsscreen.viewMode == 3 && TalnolorConfig.instance.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false)) {
                Context context1 = connectiondetailsscreen.requireContext();
                List<ConnectionGroupConfiguration> list = MainConfig.instance.getConnectionGroupConfigurations().getGroups();
                // connectionGroupId holds the id of the group to preselect. With no tag, the first
                // configured group is used.
                String s = AppPreferences.getInstance().connectionGroupId;
                ConnectionGroupConfiguration connectiongroupconfiguration;
                // Example: with groups a, b and c, a stored id of b selects b, while a stored id
                // of x matches nothing and falls back to a below.
                if (s != null) {
                    // look up the stored group; null when it is no longer configured
                    Iterator<ConnectionGroupConfiguration> iterator = list.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            connectiongroupconfiguration = null;
                            break;
                        }
                        connectiongroupconfiguration = iterator.next();
                    } while (!s.equals(connectiongroupconfiguration.getId()));
                } else {
                    connectiongroupconfiguration = list.get(0);
                }
                // Both fallbacks call list.get(0), so the configured group list must not be empty
                // at this point.
                if (connectiongroupconfiguration == null) {
                    connectiongroupconfiguration = list.get(0);
                }
                connectiondetailsscreen.sortOptions = new ConnectionSortOptionsLayout.SortModeAdapter(context1, connectiongroupconfiguration);
            }
        }
        MessageMappingParser messagemappingparser = MessageMappingParser.getInstance(connectiondetailsscreen.getContext());
        Context context2 = connectiondetailsscreen.getContext();
        // Header and footer are built the same way from the containers named
        // ConnectionOverviewHeader and ConnectionOverviewFooter, with null as the third argument.
        MessageContainer headercontainer = messagemappingparser.containers.get("ConnectionOverviewHeader");
        connectiondetailsscreen.headerAdapter = new ConnectionListView<>(context2, headercontainer, null);
        Context context3 = connectiondetailsscreen.getContext();
        MessageContainer footercontainer = messagemappingparser.containers.get("ConnectionOverviewFooter");
        connectiondetailsscreen.footerAdapter = new ConnectionListView<>(context3, footercontainer, null);
        // Set after both adapter branches, so either kind of adapter gets the flag; it is true
        // only when a selection listener exists.
        connectiondetailsscreen.overviewAdapter.active = connectiondetailsscreen.selectionListener != null;
        connectiondetailsscreen.keepAlive = true;
        // The lambda calls refresh on the screen whenever the action fires. The action is also
        // kept in refreshAction so that its visibility can be set below.
        RefreshMenuAction refreshmenuaction = new RefreshMenuAction(0, () -> connectiondetailsscreen.refresh());
        connectiondetailsscreen.addMenuAction(refreshmenuaction);
        connectiondetailsscreen.refreshAction = refreshmenuaction;
        boolean showRefresh;
        // Refresh is visible only when the screen is refreshable and the configured refresh mode
        // is hybrid or button; otherwise the action stays in the menu but hidden.
        if (connectiondetailsscreen.isRefreshable() && TalnolorConfig.instance.isHybridOrButtonRefresh())
            showRefresh = true;
        else
            showRefresh = false;
        MenuAction menuaction = connectiondetailsscreen.refreshAction;
        if (menuaction != null)
            menuaction.setVisible(showRefresh);
        if (connectiondetailsscreen.extraActionEnabled) {
            // Added only when extraActionEnabled is set, with priority 5, against 15 for the
            // shortcut and 20 for the push edit action below.
            connectiondetailsscreen.extraAction = connectiondetailsscreen.addMenuActionWithPriority(0, 5, new VisibilityToggler(connectiondetailsscreen));
            connectiondetailsscreen.updateExtraAction(false);
        }
        SettingsHolder settingsholder = TalnolorConfig.instance;
        Context context4 = connectiondetailsscreen.getContext();
        // The settings instance must be non-null before its getBoolean is called below.
        Objects.requireNonNull(settingsholder);
        boolean showShortcut;
        // The shortcut item needs both the androidx.core.content.pm.ShortcutManagerCompat.a check on the context and the
        // HOMESCREEN_SHORTCUT setting, which defaults to off.
        if (androidx.core.content.pm.ShortcutManagerCompat.isRequestPinShortcutSupported(context4) && settingsholder.getBoolean("HOMESCREEN_SHORTCUT", false))
            showShortcut = true;
        else
            showShortcut = false;
        // When the shortcut is not allowed, shortcutAction is left unchanged.
        if (showShortcut)
            connectiondetailsscreen.shortcutAction = connectiondetailsscreen.addMenuActionWithPriority(R.string.haf_shortcut_menu_item, 15, new ConnectionEventPoster(connectiondetailsscreen)).setShowAsActionIfRoom(false);
        // Added only when pushEditable is set; unlike the other actions, it is not stored in a
        // field.
        if (connectiondetailsscreen.pushEditable)
            connectiondetailsscreen.createMenuAction(0, de.talnolor.android.R.drawable.haf_ic_edit_push, 20, new EditPushActionHandler(connectiondetailsscreen));
    }
}
