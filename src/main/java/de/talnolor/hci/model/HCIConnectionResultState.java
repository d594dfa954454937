/*
 * Maps the four result-state strings ALL, C1, C12 and C2 to constants. fromValue looks them up in
 * a map built once at class load, and toString gives the string back.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIConnectionResultState</p>
 *
 */
public enum HCIConnectionResultState {

  @SerializedName("ALL")
  ALL("ALL"),

  @SerializedName("C1")
  C1("C1"),

  @SerializedName("C12")
  C12("C12"),

  @SerializedName("C2")
  C2("C2");

  private final String value;
  private static Map<String, HCIConnectionResultState> constants = new HashMap<>();

  static {
    for (HCIConnectionResultState c: HCIConnectionResultState.values()) {
      constants.put(c.value, c);
    }
  }

  HCIConnectionResultState(String value) {
    this.value = value;
  }

  /**
   * Only whole strings match: fromValue("C12") returns C12, not C1, and a null or unknown string
   * throws IllegalArgumentException.
   */
  public static HCIConnectionResultState fromValue(String value) {
    HCIConnectionResultState enummed = constants.get(value);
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
