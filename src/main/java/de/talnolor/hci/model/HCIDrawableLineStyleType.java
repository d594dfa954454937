/*
 * Maps the two strings DOT and SOLID to constants. Gson uses the @SerializedName strings,
 * fromValue resolves them through a map built from values(), and toString returns them.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIDrawableLineStyleType</p>
 *
 */
public enum HCIDrawableLineStyleType {

  @SerializedName("DOT")
  DOT("DOT"),

  @SerializedName("SOLID")
  SOLID("SOLID");

  private final String value;
  private static Map<String, HCIDrawableLineStyleType> constants = new HashMap<>();

  static {
    for (HCIDrawableLineStyleType c: HCIDrawableLineStyleType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIDrawableLineStyleType(String value) {
    this.value = value;
  }

  /**
   * fromValue("SOLID") returns SOLID, while "solid" or null throws IllegalArgumentException naming
   * the input.
   */
  public static HCIDrawableLineStyleType fromValue(String value) {
    HCIDrawableLineStyleType enummed = constants.get(value);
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
