/*
 * Enum of two constants, ARR and DEP, whose wire strings equal their names. Gson uses the
 * @SerializedName strings, and fromValue maps a string back to a constant through a static map
 * filled once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCILocationDataType</p>
 *
 */
public enum HCILocationDataType {

  @SerializedName("ARR")
  ARR("ARR"),

  @SerializedName("DEP")
  DEP("DEP");

  private final String value;
  private static Map<String, HCILocationDataType> constants = new HashMap<>();

  static {
    for (HCILocationDataType c: HCILocationDataType.values()) {
      constants.put(c.value, c);
    }
  }

  HCILocationDataType(String value) {
    this.value = value;
  }

  /**
   * fromValue("DEP") returns DEP, while any other text, including "dep" or null, throws
   * IllegalArgumentException.
   */
  public static HCILocationDataType fromValue(String value) {
    HCILocationDataType enummed = constants.get(value);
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
