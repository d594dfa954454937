/*
 * Enumerates the service method names, from EventLocGeoPos to TripSearch, that a request frame
 * carries in its meth field. Each constant holds a CamelCase wire string. Gson uses it through
 * @SerializedName, fromValue uses it for lookups through a static map built at class load, and
 * toString returns it. The upper-case Java names are never what Gson or toString produce.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIServiceMethod</p>
 *
 */
public enum HCIServiceMethod {

  @SerializedName("EventLocGeoPos")
  EVENT_LOC_GEO_POS("EventLocGeoPos"),

  @SerializedName("EventSearch")
  EVENT_SEARCH("EventSearch"),

  @SerializedName("GeoFeatureGeoPos")
  GEO_FEATURE_GEO_POS("GeoFeatureGeoPos"),

  @SerializedName("GisRoute")
  GIS_ROUTE("GisRoute"),

  @SerializedName("JourneyDetails")
  JOURNEY_DETAILS("JourneyDetails"),

  @SerializedName("JourneyGeoPos")
  JOURNEY_GEO_POS("JourneyGeoPos"),

  @SerializedName("JourneyMatch")
  JOURNEY_MATCH("JourneyMatch"),

  @SerializedName("LineDetails")
  LINE_DETAILS("LineDetails"),

  @SerializedName("LocDetails")
  LOC_DETAILS("LocDetails"),

  @SerializedName("LocGeoPos")
  LOC_GEO_POS("LocGeoPos"),

  @SerializedName("LocGraph")
  LOC_GRAPH("LocGraph"),

  @SerializedName("LocMatch")
  LOC_MATCH("LocMatch"),

  @SerializedName("LocSearch")
  LOC_SEARCH("LocSearch"),

  @SerializedName("OneFieldSearch")
  ONE_FIELD_SEARCH("OneFieldSearch"),

  @SerializedName("Reconstruction")
  RECONSTRUCTION("Reconstruction"),

  @SerializedName("SearchOnTrip")
  SEARCH_ON_TRIP("SearchOnTrip"),

  @SerializedName("ServerInfo")
  SERVER_INFO("ServerInfo"),

  @SerializedName("ShareLocation")
  SHARE_LOCATION("ShareLocation"),

  @SerializedName("ShareTrip")
  SHARE_TRIP("ShareTrip"),

  /**
   * This constant's Java name does not echo its wire string: it reads and writes as WellaLin, so
   * fromValue("WellaLin") returns STATION_BOARD and fromValue("StationBoard") throws.
   */
  @SerializedName("WellaLin")
  STATION_BOARD("WellaLin"),

  @SerializedName("StructGraph")
  STRUCT_GRAPH("StructGraph"),

  @SerializedName("SubscrChannelConfirm")
  SUBSCR_CHANNEL_CONFIRM("SubscrChannelConfirm"),

  @SerializedName("SubscrChannelCreate")
  SUBSCR_CHANNEL_CREATE("SubscrChannelCreate"),

  @SerializedName("SubscrChannelDelete")
  SUBSCR_CHANNEL_DELETE("SubscrChannelDelete"),

  @SerializedName("SubscrChannelSendDetails")
  SUBSCR_CHANNEL_SEND_DETAILS("SubscrChannelSendDetails"),

  @SerializedName("SubscrChannelUpdate")
  SUBSCR_CHANNEL_UPDATE("SubscrChannelUpdate"),

  @SerializedName("SubscrCreate")
  SUBSCR_CREATE("SubscrCreate"),

  @SerializedName("SubscrDelete")
  SUBSCR_DELETE("SubscrDelete"),

  @SerializedName("SubscrDetails")
  SUBSCR_DETAILS("SubscrDetails"),

  @SerializedName("SubscrNotification")
  SUBSCR_NOTIFICATION("SubscrNotification"),

  @SerializedName("SubscrSearch")
  SUBSCR_SEARCH("SubscrSearch"),

  @SerializedName("SubscrStatus")
  SUBSCR_STATUS("SubscrStatus"),

  @SerializedName("SubscrUpdate")
  SUBSCR_UPDATE("SubscrUpdate"),

  @SerializedName("SubscrUserCreate")
  SUBSCR_USER_CREATE("SubscrUserCreate"),

  @SerializedName("SubscrUserDelete")
  SUBSCR_USER_DELETE("SubscrUserDelete"),

  @SerializedName("SubscrUserDetails")
  SUBSCR_USER_DETAILS("SubscrUserDetails"),

  @SerializedName("SubscrUserUpdate")
  SUBSCR_USER_UPDATE("SubscrUserUpdate"),

  @SerializedName("SubscrValidate")
  SUBSCR_VALIDATE("SubscrValidate"),

  @SerializedName("TripSearch")
  TRIP_SEARCH("TripSearch");

  private final String value;
  /**
   * Filled once by the static block and keyed by wire string, not by name(), so
   * fromValue("TRIP_SEARCH") finds nothing.
   */
  private static Map<String, HCIServiceMethod> constants = new HashMap<>();

  static {
    // An enum constructor may not use this static map, so the constants are indexed here, once all
    // of them exist.
    for (HCIServiceMethod c: HCIServiceMethod.values()) {
      constants.put(c.value, c);
    }
  }

  HCIServiceMethod(String value) {
    this.value = value;
  }

  /**
   * Exact, case-sensitive lookup: "TripSearch" gives TRIP_SEARCH, while "tripsearch", null or an
   * unlisted method throws IllegalArgumentException with the input as its message.
   */
  public static HCIServiceMethod fromValue(String value) {
    HCIServiceMethod enummed = constants.get(value);
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  /**
   * Yields the wire string, for example LocMatch for LOC_MATCH, the same text Gson writes.
   */
  @Override
  public String toString() {
    return this.value;
  }

}
