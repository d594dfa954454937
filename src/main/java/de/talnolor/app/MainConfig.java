/*
 * Typed accessors over the app's key/value config store, reached through the static instance the
 * constructor sets. Most methods read one key with a default. String modes become enums via
 * valueOf with a logged fallback, or small int codes via switch, where unknown strings take the
 * default branch. Push types, features and options are bits of the ENABLE_PUSH, FEATURES and
 * OPTIONS integers. getNavigationMode differs: an unknown value throws.
 */
package de.talnolor.app;

import android.util.Log;

import app.navigation.SettingsHolder;
import app.config.HafConfig;
import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;
import app.stationtable.request.WellaLinConfig;

import de.talnolor.proguard.Keep;
import de.talnolor.proguard.KeepFields;
import de.talnolor.utils.AppUtils;

public class MainConfig extends SettingsHolder {
  /**
   * Set together with instance by every constructor call, so the last MainConfig created wins;
   * both are null until one is created.
   */
  public static MainConfig instance2;

  /** The app's config, set by the constructor like instance2. */
  public static MainConfig instance;


  @Keep
  public enum TariffListMode {
    OFF,
    UNGROUPED,
    GROUPED,
    EXPANDABLE,
    AUTO_EXPAND_FIRST
  }

  @Keep
  public enum TariffLayoutMode {
    DEFAULT,
    SIMPLE
  }

  public MainConfig(HafConfig store) {
    super(store);
    instance2 = this;
    instance = this;
  }

  public static MainConfig getInstance() {
    return instance;
  }

  /**
   * HYBRID_REFRESH makes both this and isHybridOrButtonRefresh true; an empty or unknown
   * REFRESH_MODE makes both false.
   */
  public boolean isPullOrHybridRefresh() {
    String refreshMode = store.getString("REFRESH_MODE", "");
    return "PULL_TO_REFRESH_ONLY".equals(refreshMode) || "HYBRID_REFRESH".equals(refreshMode);
  }

  public boolean isHybridOrButtonRefresh() {
    String refreshMode = store.getString("REFRESH_MODE", "");
    return "HYBRID_REFRESH".equals(refreshMode) || "BUTTON_REFRESH_ONLY".equals(refreshMode);
  }

  public boolean isHideStopsWithNoTimes() {
    return getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
  }

  /**
   * Inverted flag: 24-hour format unless 12_HOURS_TIME is true.
   */
  public boolean is24HourTimeFormat() {
    return !getBoolean("12_HOURS_TIME", false);
  }

  /**
   * A missing key reads as "OFF", not as def; def is returned only when the stored text is no
   * constant name, and valueOf is case-sensitive, so "grouped" gives def.
   */
  public final TariffListMode getTariffListMode(String key, TariffListMode def) {
    try {
      return de.talnolor.app.MainConfig.TariffListMode.valueOf(store.getString(key, "OFF"));
    } catch (IllegalArgumentException e) {
      Log.e("Config", "Illegal value for " + key, e);
      return def;
    }
  }


  public TariffLayoutMode getTariffLayoutMode() {
    try {
      return de.talnolor.app.MainConfig.TariffLayoutMode.valueOf(store.getString("TARIFF_LAYOUT_MODE", "DEFAULT"));
    } catch (Exception e) {
      Log.e("Config", "Illegal value for TARIFF_LAYOUT_MODE", e);
      return TariffLayoutMode.DEFAULT;
    }
  }

  /**
   * A missing key passes null to valueOf, which throws NullPointerException; that is caught too,
   * giving OFF.
   */
  public TariffRefreshMode getTariffRefreshMode() {
    try {
      return TariffRefreshMode.valueOf(store.getString("TARIFF_REFRESH_MODE", null));
    } catch (Exception e) {
      Log.e("Config", "Illegal value for TARIFF_REFRESH_MODE", e);
      return TariffRefreshMode.OFF;
    }
  }

  /**
   * Mode 2 is BACKGROUND; this throws whenever getNavigationMode does.
   */
  public boolean isNavigationBackground() {
    return getNavigationMode() == 2;
  }

  /**
   * Needs RalneVik off, a P2W base query or a Talnolor server, and both GIS_AVAIL and
   * BRING_ME_HOME_AVAIL, which default to true.
   */
  public boolean isTakeMeHomeAvailable() {
    return !isRalneVikEnabled() && (hasBaseQueryP2W() || hasTalnolorServer()) && getBoolean("GIS_AVAIL", true)
        && getBoolean("BRING_ME_HOME_AVAIL", true);
  }

  public boolean isCombinedConnDepartureEnabled() {
    return getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false);
  }

  public boolean isSubscriptionEnabled() {
    return getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false);
  }

  /**
   * Inverted: true only when PUSH_ACTIVATE_NO_CHANNELS is explicitly false.
   */
  public boolean isPushActivateNoChannels() {
    return !getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true);
  }

  public boolean isHciEnabled() {
    return getBoolean("HCI_ENABLED", false);
  }

  public boolean isPushHideSingleOptions() {
    return getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
  }

  public boolean isHomeScreenEditable() {
    return getBoolean("HOME_SCREEN_EDITABLE", true);
  }

  /**
   * Needs journey push bit 4 and mode equal to JOURNEY_PUSH_MODE, where only 1 and 2 can match;
   * JOURNEY_PUSH_MODE 0 always gives false.
   */
  public boolean isJourneyPushModeMatch(int mode) {
    int itineraryMode = store.getInt("JOURNEY_PUSH_MODE", 0);
    return hasPushFlag(4)
        && (itineraryMode == 1 && mode == 1 || itineraryMode == 2 && mode == 2);
  }

  public boolean isLinePushEnabled() {
    return getBoolean("ENABLE_LINE_PUSH", false);
  }

  public boolean isDbMtFeatured() {
    return getBoolean("DB_MT_FEATURED", false);
  }

  public boolean isMultiStationTableEnabled() {
    return getBoolean("MULTI_STATIONTABLE_ENABLED", false);
  }

  public boolean isOfflineDataUnused() {
    isUseOfflineData();
    return false;
  }

  /**
   * A missing or empty BASE_QUERYP2W counts as absent.
   */
  public boolean hasBaseQueryP2W() {
    return !"".equals(store.getString("BASE_QUERYP2W", ""));
  }

  /**
   * Only connection and station table requests have a key; any other type, and null (instanceof is
   * false), gives false.
   */
  public boolean alwaysShowProductsDescription(RequestParams request) {
    if (request instanceof ConnectionRequestParams) {
      return getBoolean("ALWAYS_SHOW_CONNECTION_PRODUCTS_DESCRIPTION", false);
    }
    if (request instanceof WellaLinConfig) {
      return getBoolean("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
    }
    return false;
  }


  public boolean isConnOptionsProfilesEnabled() {
    return getBoolean("CONN_OPTIONS_PROFILES", false);
  }

  public boolean isPushChannelManagementEnabled() {
    return getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false);
  }

  /**
   * Any nonzero ENABLE_PUSH bitmask enables push, and line push alone does too.
   */
  public boolean isPushEnabled() {
    return store.getInt("ENABLE_PUSH", 0) != 0 || isLinePushEnabled();
  }

  /**
   * Tests bits: ENABLE_PUSH 6 has flags 2 and 4, so hasPushFlag(4) is true and hasPushFlag(1)
   * false; flag 0 is always false.
   */
  public boolean hasPushFlag(int flag) {
    return (store.getInt("ENABLE_PUSH", 0) & flag) != 0;
  }

  public boolean isPushAlternativesUseSot() {
    return getBoolean("PUSH_ALTERNATIVES_USE_SOT", false);
  }

  /**
   * The key's presence counts whatever its value; HCI alone counts too.
   */
  public boolean hasTalnolorServer() {
    return store.properties.containsKey("URL_TALNOLOR_SERVER") || isHciEnabled();
  }

  public boolean isUseRealgraph() {
    return getBoolean("USE_REALGRAPH", false);
  }

  public boolean isDetailsRemindersEnabled() {
    return getBoolean("DETAILS_REMINDERS_ENABLED", false);
  }

  public boolean isRequestOptionsResetEnabled() {
    return getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true);
  }

  public boolean isPushShowEmptyGroups() {
    return getBoolean("PUSH_SHOW_EMPTY_GROUPS", true);
  }

  public boolean isPushIntervalButtonsShown() {
    return getBoolean("PUSH_INTERVAL_OVERVIEW_SHOW_BUTTONS", false);
  }

  public boolean isStationTableRequestOptionsDisabled() {
    return getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
  }

  public int getAntiViaCount() {
    return store.getInt("MAX_ANTI_VIAS", 0);
  }

  public boolean isRalneVikEnabled() {
    return getBoolean("RALNEVIK_ENABLED", false);
  }

  public int getMaxVias() {
    return store.getInt("MAX_VIAS", 2);
  }

  public boolean isConnectionWalkInfosDisabled() {
    return getBoolean("DISABLE_CONNECTION_WALK_INFOS", false);
  }

  public boolean isOfflineStationsOnly() {
    return getBoolean("USE_OFFLINE_STATIONS_ONLY", false);
  }

  public boolean isOverviewShowFirstTrainTimes() {
    return getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
  }

  @KeepFields
  public enum RequestInitCurrentPosMode {
    OFF,
    APP_START,
    ON_DEMAND
  }

  @KeepFields
  public enum TariffRefreshMode {
    OFF,
    CON_DETAILS,
    TARIFF_SCREEN
  }

  public enum SearchTrigger {
    MANUAL_ONLY,
    LOCATION_INPUT,
    ANY_INPUT
  }

  public SearchTrigger getSearchTrigger() {
    return parseSearchTrigger(store.getString("SEARCH_TRIGGER", "MANUAL_ONLY"));
  }

  /**
   * Unknown names map to MANUAL_ONLY; a null member makes the string switch throw
   * NullPointerException.
   */
  public SearchTrigger parseSearchTrigger(String member) {
    switch (member) {
      case "ANY_INPUT":
        return SearchTrigger.ANY_INPUT;
      case "LOCATION_INPUT":
        return SearchTrigger.LOCATION_INPUT;
      case "MANUAL_ONLY":
      default:
        return SearchTrigger.MANUAL_ONLY;
    }
  }

  /**
   * Unknown or missing names are logged and give OFF.
   */
  public RequestInitCurrentPosMode getRequestInitCurrentPosMode() {
    try {
      return de.talnolor.app.MainConfig.RequestInitCurrentPosMode.valueOf(store.getString("REQUEST_INIT_CURRENT_POS_AS_START", "OFF"));
    } catch (Exception e) {
      Log.e("Config", "Illegal value for REQUEST_INIT_CURRENT_POS_AS_START", e);
      return RequestInitCurrentPosMode.OFF;
    }
  }

  /**
   * Codes: 1 ONLINE and any unknown value, 2 OFFLINE, 3 HYBRID; the other search-mode methods
   * compare against these numbers.
   */
  public int getSearchMethod() {
    String searchMethod = store.getString("SEARCH_METHOD", "ONLINE");
    switch (searchMethod) {
      case "OFFLINE":
        return 2;
      case "HYBRID":
        return 3;
      default:
        return 1;
    }
  }

  /** SEARCH_METHOD is HYBRID (code 3 of getSearchMethod). */
  public boolean isHybridSearchEnabled() {
    return getSearchMethod() == 3;
  }

  public boolean isDetailedFlyoutEnabled() {
    return getBoolean("USE_MAP_FLYOUT", false);
  }

  /**
   * Needs both the flag and a non-online method: true with HYBRID or OFFLINE, false with ONLINE or
   * an unknown value.
   */
  public boolean isUseOfflineData() {
    return getBoolean("USE_OFFLINE_DATA", false) && getSearchMethod() != 1;
  }

  /**
   * UNDER 1, ABOVE 2, INVISIBLE or anything else 3; the same codes as getDropDownMode.
   */
  public int getRalneVikBarPosition() {
    String barPosition = store.getString("RALNEVIK_BAR_POSITION", "INVISIBLE");
    switch (barPosition) {
      case "UNDER":
        return 1;
      case "ABOVE":
        return 2;
      default:
        return 3;
    }
  }

  /**
   * SCHEDULED_REAL 2, REAL_ICON 3, SCHEDULED_DELAY or anything else 1.
   */
  public int getDelayedTimeFormat() {
    String delayType = store.getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY");
    switch (delayType) {
      case "SCHEDULED_REAL":
        return 2;
      case "REAL_ICON":
        return 3;
      case "SCHEDULED_DELAY":
      default:
        return 1;
    }
  }

  public boolean isAnabShowDepArrTabs() {
    return getBoolean("ANAB_SHOW_DEP_ARR_TABS", true);
  }

  public int getDropDownMode() {
    String connectionRequestDropDown = store.getString("CONNECTION_REQUEST_DROP_DOWN", "DISABLE");
    switch (connectionRequestDropDown) {
      case "UNDER":
        return 1;
      case "ABOVE":
        return 2;
      case "DISABLE":
      default:
        return 3;
    }
  }

  public boolean isAnabOptDirectionOnly() {
    return getBoolean("ANAB_OPT_DIRECTION_ONLY", false);
  }

  /**
   * SEARCH 2, FILL 3, SEARCH_KEEP_TIME or anything else 1.
   */
  public int getOnHistoryItemSelected() {
    String historyItemSelected = store.getString("ON_HISTORY_ITEM_SELECTED", "SEARCH_KEEP_TIME");
    switch (historyItemSelected) {
      case "SEARCH":
        return 2;
      case "FILL":
        return 3;
      case "SEARCH_KEEP_TIME":
      default:
        return 1;
    }
  }


  public boolean isScrollPagingEnabled() {
    return getBoolean("DETAILS_SWIPE_HEADER_SCROLL", false);
  }

  public boolean isLocationInfoFeederAndFetcher() {
    return getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false);
  }

  /**
   * AppUtils.navigationDisabled overrides the config with 1 (off); otherwise only OFF and
   * BACKGROUND are accepted and any other value throws.
   */
  public int getNavigationMode() {
    if (AppUtils.navigationDisabled) {
      return 1;
    }
    String modeString = store.getString("NAVIGATION_MODE", "OFF");
    switch (modeString) {
      case "BACKGROUND":
        return 2;
      case "OFF":
        return 1;
      default:
        throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: " + store.getString("NAVIGATION_MODE",
            null));
    }
  }

  public boolean isRequestShowOptionDescription() {
    return getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false);
  }

  public int getPushMaxIntervalMinutes() {
    return store.getInt("PUSH_MAX_INTERVALL_MINUTES", 120);
  }


  /**
   * A plain substring test on the stored text: "BUS,TRAIN" contains "BUS", and also any shorter
   * piece of a name.
   */
  public final boolean hasStationTableTab(String productSetting) {
    return store.getString("STATION_TABLE_TABS", null).contains(productSetting);
  }

  public int getPushMinIntervalMinutes() {
    return store.getInt("PUSH_MIN_INTERVALL_MINUTES", 5);
  }

  public boolean isDetailsPagerEnabled() {
    return getBoolean("DETAILS_SWIPE_HEADER", false);
  }

  public boolean isPassengerFeedbackEnabled() {
    return getBoolean("ENABLE_PASSENGER_FEEDBACK", false);
  }

  public boolean isDeviationSectionFromAttributes() {
    return getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
  }

  public boolean isStationTableCallPrevented() {
    return getBoolean("PREVENT_STATIONTABLE_CALL", false);
  }

  /**
   * TABBED_GROUPS 3, EXPANDABLE_GROUPS 2, missing or other 1.
   */
  public int getConnectionGroupMode() {
    String mode = store.getString("CONNECTION_GROUP_MODE", "");
    switch (mode) {
      case "TABBED_GROUPS":
        return 3;
      case "EXPANDABLE_GROUPS":
        return 2;
      default:
        return 1;
    }
  }

  public boolean isTripSearchCallPrevented() {
    return getBoolean("PREVENT_TRIPSEARCH_CALL", false);
  }

  /**
   * Only "POSITIVE" gives 1; missing or any other text gives 2.
   */
  public int getConsectionSubscriptionInfoMode() {
    String text = store.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "");
    switch (text) {
      case "POSITIVE":
        return 1;
      default:
        return 2;
    }
  }

  /**
   * The offline plan data's update: REQUIRED (2: the app stops at startup without complete plan
   * data) or OPTIONAL (1, also any other value).
   */
  public int getUpdateMode() {
    return "REQUIRED".equals(store.getString("PLANDATA_UPDATE_MODE", "OPTIONAL")) ? 2 : 1;
  }

  /** Plan data ships with the app (the offline plan update task then checks it). */
  public boolean isPlanDataAvailable() {
    return getBoolean("PLANDATA_AVAILABLE", false);
  }

  /** Searches may use the offline plan data (USE_OFFLINE_DATA with an offline or hybrid method). */
  public boolean isOfflineEnabled() {
    return isUseOfflineData();
  }

  /**
   * The search method as the result screens read it: 1 online, 2 offline (results are not
   * refreshed), 3 hybrid (a list may come from the cache, with the offline hint).
   */
  public int getRequestMode() {
    return getSearchMethod();
  }

  /** The search method as the connection list's hints read it; see getRequestMode. */
  public int getDisplayMode() {
    return getSearchMethod();
  }

  /** Push of the type flag is on (ENABLE_PUSH bits: 1 connection, 2 interval, 4 journey, 8 region, 16 news). */
  public boolean isPushModeEnabled(int mode) {
    return hasPushFlag(mode);
  }

  public boolean isIntervalPushEnabled() {
    return hasPushFlag(2);
  }

  /** Region news channels (push flag 8) are on. */
  public boolean isRegionChannelsEnabled() {
    return hasPushFlag(8);
  }

  /** Subscriptions other than connection subscriptions may not be edited. */
  public boolean isPushEditRestricted() {
    return getBoolean("PUSH_EDIT_RESTRICTED", false);
  }

  /** The region channels' save button is enabled only while the channel choice changed. */
  public boolean useChannelSaveValidation() {
    return getBoolean("PUSH_CHANNEL_SAVE_VALIDATION", false);
  }

  /** Connection subscriptions may not be edited. */
  public boolean isConnectionPushEditDisabled() {
    return getBoolean("PUSH_CONNECTION_EDIT_DISABLED", false);
  }

  /** A bit of the FEATURES bitmask. */
  public boolean hasFeature(int feature) {
    // Tests bits: FEATURES 5 with feature 4 is true, with feature 2 false.
    return (store.getInt("FEATURES", 0) & feature) != 0;
  }

  /** The same as hasFeature. */
  public boolean isFeatureEnabled(int feature) {
    return hasFeature(feature);
  }

  /** A bit of the OPTIONS bitmask. */
  public boolean hasOption(int option) {
    return (store.getInt("OPTIONS", 0) & option) != 0;
  }

  /** A value of the server's config (the server info's keys, cached in ConfigCache), else the app's. */
  public String getRemoteString(String key, String def) {
    String value = app.config.ConfigCache.getInstance().strings.get(key);
    return value != null ? value : store.getString(key, def);
  }

  /** getRemoteString as a number; the default when missing or not a number. */
  public int getRemoteInt(String key, int def) {
    try {
      // The default travels as text, so a missing key parses back to def; " 30 " gives 30 after
      // trim, "abc" gives def.
      return Integer.parseInt(getRemoteString(key, String.valueOf(def)).trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /** 1 for no extra server info (connection groups are not asked for), 2 for all that the SRVINFO_ keys enable. */
  public int getServerInfoMode() {
    // Only "NONE" gives 1; a missing key reads as FULL and gives 2.
    return "NONE".equals(store.getString("SERVER_INFO_MODE", "FULL")) ? 1 : 2;
  }

  /**
   * How the train search runs: DEFAULT (1: the journey search), JOURNEY_MATCH (2) or HYBRID (3: the
   * journey search, online and offline).
   */
  public int getTrainSearchMethod() {
    switch (store.getString("TRAINSEARCH_METHOD", "DEFAULT")) {
      case "JOURNEY_MATCH":
        return 2;
      case "HYBRID":
        return 3;
      default:
        return 1;
    }
  }

  /** A hybrid train search needs offline data: throws when the config gives none. */
  public void validateHybridSearch() {
    // The same test as isUseOfflineData: USE_OFFLINE_DATA with SEARCH_METHOD OFFLINE or HYBRID.
    if (!isUseOfflineData()) {
      throw new IllegalStateException("TRAINSEARCH_METHOD HYBRID needs USE_OFFLINE_DATA and an offline or hybrid SEARCH_METHOD");
    }
  }

  public boolean hideDeviationMarker() {
    return getBoolean("HIDE_DEVIATION_MARKER", false);
  }

  public boolean isJourneyRefreshEnabled() {
    return getBoolean("JOURNEY_REFRESH_ENABLED", false);
  }

  public boolean hideRefreshForCompleteJourney() {
    return getBoolean("JOURNEY_HIDE_REFRESH_IF_COMPLETE", false);
  }

  /** HIDDEN (2: the journey details offer no "my train") or SHOWN (1). */
  public int getJourneyDetailsMyTrainMode() {
    return "HIDDEN".equals(store.getString("JOURNEY_DETAILS_MY_TRAIN_MODE", "SHOWN")) ? 2 : 1;
  }

  public boolean isHighlightTouchedPoi() {
    return getBoolean("MAP_HIGHLIGHT_TOUCHED_POI", false);
  }

  /** A stop's menu offers the station info screen instead of its departures and arrivals. */
  public boolean useLocationInfoScreen() {
    return getBoolean("USE_LOCATION_INFO_SCREEN", false);
  }

  public boolean hideTakeAsStart() {
    return getBoolean("MY_TRAIN_HIDE_TAKE_AS_START", false);
  }

  public boolean hideWellaLinButton() {
    return getBoolean("MAP_FLYOUT_HIDE_STATIONTABLE_BUTTON", false);
  }

  /** The map flyout offers the station board for every location, not only for stations. */
  public boolean isWellaLinForAllLocations() {
    return getBoolean("MAP_FLYOUT_STATIONTABLE_FOR_ALL_LOCATIONS", false);
  }

  public boolean hideConnectionButtons() {
    return getBoolean("MAP_FLYOUT_HIDE_CONNECTION_BUTTONS", false);
  }

}
