/*
 * Enum of three single-letter constants, N, P and U, each with a wire string equal to its name.
 * @SerializedName gives Gson that string, toString returns it, and fromValue maps it back through
 * a static map built once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIJourneySubscriptionState</p>
 *
 */
public enum HCIJourneySubscriptionState {

  @SerializedName("N")
  N("N"),

  @SerializedName("P")
  P("P"),

  @SerializedName("U")
  U("U");

  private final String value;
  private static Map<String, HCIJourneySubscriptionState> constants = new HashMap<>();

  static {
    for (HCIJourneySubscriptionState c: HCIJourneySubscriptionState.values()) {
      constants.put(c.value, c);
    }
  }

  HCIJourneySubscriptionState(String value) {
    this.value = value;
  }

  /**
   * An unknown or null string makes fromValue throw IllegalArgumentException rather than return
   * null, so callers reading optional input should check first or catch it.
   */
  public static HCIJourneySubscriptionState fromValue(String value) {
    HCIJourneySubscriptionState enummed = constants.get(value);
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
