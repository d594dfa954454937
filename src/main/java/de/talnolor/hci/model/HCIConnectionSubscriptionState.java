/*
 * Maps the one-letter strings A, N and P to constants. fromValue reads a map filled from values()
 * at class load, and toString returns the same letter, so the two round-trip.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIConnectionSubscriptionState</p>
 *
 */
public enum HCIConnectionSubscriptionState {

  @SerializedName("A")
  A("A"),

  @SerializedName("N")
  N("N"),

  @SerializedName("P")
  P("P");

  private final String value;
  private static Map<String, HCIConnectionSubscriptionState> constants = new HashMap<>();

  static {
    for (HCIConnectionSubscriptionState c: HCIConnectionSubscriptionState.values()) {
      constants.put(c.value, c);
    }
  }

  HCIConnectionSubscriptionState(String value) {
    this.value = value;
  }

  /**
   * Anything outside A, N and P, including null or lowercase letters, raises
   * IllegalArgumentException rather than returning null.
   */
  public static HCIConnectionSubscriptionState fromValue(String value) {
    HCIConnectionSubscriptionState enummed = constants.get(value);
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
