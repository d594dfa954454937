/*
 * Enum of two constants, F and M, each with a wire string equal to its name. Gson uses the
 * @SerializedName string, toString returns it, and fromValue maps it back through a static
 * HashMap.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCILocationState</p>
 *
 */
public enum HCILocationState {

  @SerializedName("F")
  F("F"),

  @SerializedName("M")
  M("M");

  private final String value;
  private static Map<String, HCILocationState> constants = new HashMap<>();

  static {
    for (HCILocationState c: HCILocationState.values()) {
      constants.put(c.value, c);
    }
  }

  HCILocationState(String value) {
    this.value = value;
  }

  /**
   * fromValue("M") returns M, while an unknown or null string throws IllegalArgumentException with
   * that string as its message.
   */
  public static HCILocationState fromValue(String value) {
    HCILocationState enummed = constants.get(value);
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
