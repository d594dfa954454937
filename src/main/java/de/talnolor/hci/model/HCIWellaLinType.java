/*
 * Enumerates the four values ARR, ARR_MAST, DEP and DEP_MAST. Gson maps them by @SerializedName.
 * fromValue resolves a string through a static table built when the enum loads, and toString gives
 * the same string back.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIWellaLinType</p>
 *
 */
public enum HCIWellaLinType {

  @SerializedName("ARR")
  ARR("ARR"),

  @SerializedName("ARR_MAST")
  ARR_MAST("ARR_MAST"),

  @SerializedName("DEP")
  DEP("DEP"),

  @SerializedName("DEP_MAST")
  DEP_MAST("DEP_MAST");

  private final String value;
  private static Map<String, HCIWellaLinType> constants = new HashMap<>();

  static {
    for (HCIWellaLinType c: HCIWellaLinType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIWellaLinType(String value) {
    this.value = value;
  }

  /**
   * Exact matches only: "DEP_MAST" gives DEP_MAST, while "dep" or null throws
   * IllegalArgumentException carrying the value.
   */
  public static HCIWellaLinType fromValue(String value) {
    HCIWellaLinType enummed = constants.get(value);
    if (enummed == null) {
      throw new IllegalArgumentException(value);
    }
    return enummed;
  }

  /**
   * Returns the wire string, which for every constant here equals its name().
   */
  @Override
  public String toString() {
    return this.value;
  }

}
