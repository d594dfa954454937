/*
 * Enum with a single constant S whose wire string is also "S". @SerializedName gives Gson that
 * string, toString returns it, and fromValue resolves "S" back to S while any other input throws
 * IllegalArgumentException.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCILocationField</p>
 *
 */
public enum HCILocationField {

  @SerializedName("S")
  S("S");

  private final String value;
  private static Map<String, HCILocationField> constants = new HashMap<>();

  static {
    for (HCILocationField c: HCILocationField.values()) {
      constants.put(c.value, c);
    }
  }

  HCILocationField(String value) {
    this.value = value;
  }

  public static HCILocationField fromValue(String value) {
    HCILocationField enummed = constants.get(value);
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
