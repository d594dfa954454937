/*
 * Maps four wire codes to enum constants and back: toString returns the code, and fromValue looks
 * it up in a table that the static block fills from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIMessageType</p>
 *
 */
public enum HCIMessageType {

  @SerializedName("GLOB")
  GLOB("GLOB"),

  @SerializedName("HIM")
  HIM("HIM"),

  @SerializedName("REM")
  REM("REM"),

  @SerializedName("TRAF")
  TRAF("TRAF");

  private final String value;
  private static Map<String, HCIMessageType> constants = new HashMap<>();

  static {
    for (HCIMessageType c: HCIMessageType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIMessageType(String value) {
    this.value = value;
  }

  /**
   * Enum.valueOf throws NullPointerException on null, but here a null value just misses the table
   * and ends in IllegalArgumentException.
   */
  public static HCIMessageType fromValue(String value) {
    HCIMessageType enummed = constants.get(value);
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
