package de.talnolor.app.menu;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import de.talnolor.app.menu.navigationactions.BelteTro;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.EditRalneVik;
import de.talnolor.app.menu.navigationactions.EmergencyContacts;
import de.talnolor.app.menu.navigationactions.EvvoBex;
import de.talnolor.app.menu.navigationactions.Faq;
import de.talnolor.app.menu.navigationactions.Favorites;
import de.talnolor.app.menu.navigationactions.Info;
import de.talnolor.app.menu.navigationactions.KidsConnection;
import de.talnolor.app.menu.navigationactions.KidsConnectionOptions;
import de.talnolor.app.menu.navigationactions.KidsFavorites;
import de.talnolor.app.menu.navigationactions.KidsOnboarding;
import de.talnolor.app.menu.navigationactions.LiveMap;
import de.talnolor.app.menu.navigationactions.Login;
import de.talnolor.app.menu.navigationactions.Logout;
import de.talnolor.app.menu.navigationactions.MyTrain;
import de.talnolor.app.menu.navigationactions.NetworkMaps;
import de.talnolor.app.menu.navigationactions.OnTime;
import de.talnolor.app.menu.navigationactions.OpenIdLogin;
import de.talnolor.app.menu.navigationactions.Privacy;
import de.talnolor.app.menu.navigationactions.SavedConnections;
import de.talnolor.app.menu.navigationactions.TicketShop;
import de.talnolor.app.menu.navigationactions.TrafficNews;
import de.talnolor.app.menu.navigationactions.TrainSearch;
import de.talnolor.app.menu.navigationactions.Tutorial;

/**
 * Resolves the tags of the navigation actions that this app's menus configure (side drawer, bottom
 * navigation, home module shortcuts; see MenuConfig) and of the other actions whose screens this build
 * holds, which links, intents and the config name by their tags. The updater (updatemanager), the QR
 * scanner (departure_qrcode) and the campaigns (trm_content) are modules that this build lacks.
 */
public final class NavigationActionProvider {

    private static Map<String, NavigationAction> actions;

    private NavigationActionProvider() {
    }

    /**
     * @return the action with the given tag, or null when the app offers none under it
     */
    public static synchronized NavigationAction getAction(String tag) {
        if (actions == null) {
            actions = new LinkedHashMap<>();
            NavigationMenuBuilder builder = new NavigationMenuBuilder();
            MenuConfigKt.sideDrawer(builder);
            MenuConfigKt.bottomNavigation(builder);
            MenuConfigKt.homeModuleShortcuts(builder);
            for (NavigationMenuBuilder.BaseEntryBuilder entry : builder.getItems()) {
                if (entry instanceof NavigationMenuBuilder.ActionBuilder) {
                    NavigationAction action = ((NavigationMenuBuilder.ActionBuilder) entry).getAction();
                    actions.put(action.getTag(), action);
                }
            }
            for (NavigationAction action : Arrays.asList(BelteTro.INSTANCE, CombinedConnectionDeparture.INSTANCE,
                    EditRalneVik.INSTANCE, EmergencyContacts.INSTANCE, EvvoBex.INSTANCE, Faq.INSTANCE, Favorites.INSTANCE,
                    Info.INSTANCE, KidsConnection.INSTANCE, KidsConnectionOptions.INSTANCE, KidsFavorites.INSTANCE,
                    KidsOnboarding.INSTANCE, LiveMap.INSTANCE, Login.INSTANCE, Logout.INSTANCE, MyTrain.INSTANCE,
                    NetworkMaps.INSTANCE, OnTime.INSTANCE, OpenIdLogin.INSTANCE, Privacy.INSTANCE, SavedConnections.INSTANCE,
                    TicketShop.INSTANCE, TrafficNews.INSTANCE, TrainSearch.INSTANCE, Tutorial.INSTANCE)) {
                actions.put(action.getTag(), action);
            }
        }
        return actions.get(tag);
    }
}
