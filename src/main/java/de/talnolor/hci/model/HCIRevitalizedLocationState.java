/*
 * Maps four wire codes to enum constants and back: toString returns the code, and fromValue looks
 * it up in a table that the static block fills once from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIRevitalizedLocationState</p>
 *
 */
public enum HCIRevitalizedLocationState {

  @SerializedName("BROKEN")
  BROKEN("BROKEN"),

  @SerializedName("MOVED")
  MOVED("MOVED"),

  @SerializedName("UPDATE")
  UPDATE("UPDATE"),

  @SerializedName("VALID")
  VALID("VALID");

  private final String value;
  private static Map<String, HCIRevitalizedLocationState> constants = new HashMap<>();

  static {
    for (HCIRevitalizedLocationState c: HCIRevitalizedLocationState.values()) {
      constants.put(c.value, c);
    }
  }

  HCIRevitalizedLocationState(String value) {
    this.value = value;
  }

  /**
   * A code matches only in exact case, so "MOVED" returns MOVED, while "moved", any other code or
   * null throws IllegalArgumentException.
   */
  public static HCIRevitalizedLocationState fromValue(String value) {
    HCIRevitalizedLocationState enummed = constants.get(value);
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
