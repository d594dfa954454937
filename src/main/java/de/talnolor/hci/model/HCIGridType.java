/*
 * Enum with a single constant S whose wire string is also "S". Gson maps the constant through
 * @SerializedName, and fromValue gives the reverse lookup from string to constant, throwing
 * IllegalArgumentException for any other string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIGridType</p>
 *
 */
public enum HCIGridType {

  @SerializedName("S")
  S("S");

  private final String value;
  private static Map<String, HCIGridType> constants = new HashMap<>();

  static {
    for (HCIGridType c: HCIGridType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIGridType(String value) {
    this.value = value;
  }

  public static HCIGridType fromValue(String value) {
    HCIGridType enummed = constants.get(value);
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
