/*
 * Defines three menu layouts as NavigationMenuBuilder extensions. Each action call appends an
 * entry, so the call order decides each entry's priority.
 */
package de.talnolor.app.menu

import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.More
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.VaesttrafikCustomerService
import de.talnolor.app.menu.navigationactions.VaesttrafikTrafficSituation

/**
 * Yields three entries at priorities 1000, 2000 and 3000, each replacing the action's default icon
 * with a bottom-bar drawable.
 */
fun NavigationMenuBuilder.bottomNavigation() {
    action(ConnectionSearch.INSTANCE) {
        icon = R.drawable.haf_bottom_navigation_planner
    }
    action(StationTable.INSTANCE) {
        icon = R.drawable.haf_bottom_navigation_timetable
    }
    action(Settings.INSTANCE) {
        icon = R.drawable.haf_bottom_navigation_setting
    }
}

/**
 * Same three actions and priorities as the bottom bar, but each keeps the icon that comes with its
 * action.
 */
fun NavigationMenuBuilder.homeModuleShortcuts() {
    action(ConnectionSearch.INSTANCE)
    action(StationTable.INSTANCE)
    action(Settings.INSTANCE)
}

/**
 * Order sets priority, from 1000 for ConnectionSearch to 11000 for More.
 */
fun NavigationMenuBuilder.sideDrawer() {
    // Only actions are added here, with no dividers or headlines, so every tag comes from its
    // action.
    action(ConnectionSearch.INSTANCE)
    action(Home.INSTANCE)
    action(StationTable.INSTANCE)
    action(VaesttrafikTrafficSituation.INSTANCE)
    action(MobilityMap.INSTANCE)
    action(Push.INSTANCE)
    action(Settings.INSTANCE)
    action(VaesttrafikCustomerService.INSTANCE)
    action(News.INSTANCE)
    action(Events.INSTANCE)
    action(More.INSTANCE)
}
