/*
 * Enum of six constants whose wire strings match their names, CTX_RECON included with its
 * underscore. Gson maps them through @SerializedName, and fromValue resolves a string through a
 * map filled once when the class loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIJourneyFilterType</p>
 *
 */
public enum HCIJourneyFilterType {

  @SerializedName("ATTRJ")
  ATTRJ("ATTRJ"),

  @SerializedName("CTX_RECON")
  CTX_RECON("CTX_RECON"),

  @SerializedName("JID")
  JID("JID"),

  @SerializedName("PID")
  PID("PID"),

  @SerializedName("PROD")
  PROD("PROD"),

  @SerializedName("STATIONS")
  STATIONS("STATIONS");

  private final String value;
  private static Map<String, HCIJourneyFilterType> constants = new HashMap<>();

  static {
    // The map is filled in this static block, which runs after every constant and the map itself
    // exist. An enum constructor may not reference the static map, which is created only after the
    // constants.
    for (HCIJourneyFilterType c: HCIJourneyFilterType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIJourneyFilterType(String value) {
    this.value = value;
  }

  public static HCIJourneyFilterType fromValue(String value) {
    HCIJourneyFilterType enummed = constants.get(value);
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  @Override
  public String toString() {
    return this.value;
  }

}
