/*
 * Maps eleven short wire codes to enum constants and back: toString returns the code, and
 * fromValue looks it up in a table built once from values() in the static block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIPlatformType</p>
 *
 */
public enum HCIPlatformType {

  @SerializedName("CI")
  CI("CI"),

  @SerializedName("CO")
  CO("CO"),

  @SerializedName("FL")
  FL("FL"),

  @SerializedName("GA")
  GA("GA"),

  @SerializedName("I")
  I("I"),

  @SerializedName("PI")
  PI("PI"),

  @SerializedName("PL")
  PL("PL"),

  @SerializedName("PT")
  PT("PT"),

  @SerializedName("SP")
  SP("SP"),

  @SerializedName("U")
  U("U"),

  @SerializedName("X")
  X("X");

  private final String value;
  private static Map<String, HCIPlatformType> constants = new HashMap<>();

  static {
    for (HCIPlatformType c: HCIPlatformType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIPlatformType(String value) {
    this.value = value;
  }

  /**
   * Lookup is exact and case-sensitive: fromValue("PL") returns PL, while "pl", an unknown code or
   * null throws IllegalArgumentException with that value as its message.
   */
  public static HCIPlatformType fromValue(String value) {
    HCIPlatformType enummed = constants.get(value);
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
