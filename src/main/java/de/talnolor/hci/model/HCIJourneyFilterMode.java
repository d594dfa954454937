/*
 * Enum of three constants, BIT, EXC and INC, each carrying an identical wire string.
 * @SerializedName ties each constant to that string for Gson, while the static map built once at
 * class load lets fromValue turn a string back into its constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIJourneyFilterMode</p>
 *
 */
public enum HCIJourneyFilterMode {

  @SerializedName("BIT")
  BIT("BIT"),

  @SerializedName("EXC")
  EXC("EXC"),

  @SerializedName("INC")
  INC("INC");

  private final String value;
  private static Map<String, HCIJourneyFilterMode> constants = new HashMap<>();

  static {
    for (HCIJourneyFilterMode c: HCIJourneyFilterMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCIJourneyFilterMode(String value) {
    this.value = value;
  }

  /**
   * Lookup is exact and case-sensitive: fromValue("EXC") returns EXC, while "exc" or null finds
   * nothing and raises IllegalArgumentException carrying the input.
   */
  public static HCIJourneyFilterMode fromValue(String value) {
    HCIJourneyFilterMode enummed = constants.get(value);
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
