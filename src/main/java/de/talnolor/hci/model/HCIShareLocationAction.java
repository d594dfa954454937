/*
 * Converts share-location action codes between JSON text and enum constants; Gson uses
 * @SerializedName, while fromValue and toString go through the same code strings.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIShareLocationAction</p>
 *
 */
public enum HCIShareLocationAction {

  @SerializedName("CON")
  CON("CON"),

  @SerializedName("MAP")
  MAP("MAP"),

  @SerializedName("SRV")
  SRV("SRV"),

  @SerializedName("STB")
  STB("STB");

  private final String value;
  /**
   * Filled by the static block below; keys are case-sensitive, so "con" finds nothing.
   */
  private static Map<String, HCIShareLocationAction> constants = new HashMap<>();

  static {
    for (HCIShareLocationAction c: HCIShareLocationAction.values()) {
      constants.put(c.value, c);
    }
  }

  HCIShareLocationAction(String value) {
    this.value = value;
  }

  public static HCIShareLocationAction fromValue(String value) {
    HCIShareLocationAction enummed = constants.get(value);
    // A missing key throws with the bad value as message: "MAP" returns MAP, but "XYZ" or null
    // throws.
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
