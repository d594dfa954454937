/*
 * Lists three modes, each carrying the wire string that Gson maps through @SerializedName and that
 * fromValue and toString use.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCISearchOnTripMode</p>
 *
 */
public enum HCISearchOnTripMode {

  @SerializedName("AP")
  AP("AP"),

  @SerializedName("DP")
  DP("DP"),

  @SerializedName("JI")
  JI("JI");

  private final String value;
  /**
   * Filled by the static block, since a Java enum constructor may not read its own non-constant
   * static fields.
   */
  private static Map<String, HCISearchOnTripMode> constants = new HashMap<>();

  static {
    for (HCISearchOnTripMode c: HCISearchOnTripMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCISearchOnTripMode(String value) {
    this.value = value;
  }

  /**
   * The lookup is exact and case-sensitive: fromValue("DP") returns DP, while "dp", null or any
   * other text throws.
   */
  public static HCISearchOnTripMode fromValue(String value) {
    HCISearchOnTripMode enummed = constants.get(value);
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
