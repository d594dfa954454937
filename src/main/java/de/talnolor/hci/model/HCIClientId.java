/*
 * Enum with the single constant TALNOLOR, whose SerializedName and value are the same text. A
 * static table maps that text back to the constant for fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIClientId</p>
 *
 */
public enum HCIClientId {

  @SerializedName("TALNOLOR")
  TALNOLOR("TALNOLOR");

  private final String value;
  private static Map<String, HCIClientId> constants = new HashMap<>();

  static {
    for (HCIClientId c: HCIClientId.values()) {
      constants.put(c.value, c);
    }
  }

  HCIClientId(String value) {
    this.value = value;
  }

  /**
   * Only the exact text "TALNOLOR" returns a constant. Any other string, or null, throws
   * IllegalArgumentException carrying the given value as its message.
   */
  public static HCIClientId fromValue(String value) {
    HCIClientId enummed = constants.get(value);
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
