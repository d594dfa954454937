/*
 * Maps ten single-letter wire codes to enum constants and back: toString returns the letter, and
 * fromValue looks it up in a table that the static block fills from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIRemarkType</p>
 *
 */
public enum HCIRemarkType {

  @SerializedName("A")
  A("A"),

  @SerializedName("C")
  C("C"),

  @SerializedName("D")
  D("D"),

  @SerializedName("H")
  H("H"),

  @SerializedName("I")
  I("I"),

  @SerializedName("M")
  M("M"),

  @SerializedName("P")
  P("P"),

  @SerializedName("R")
  R("R"),

  @SerializedName("U")
  U("U"),

  @SerializedName("W")
  W("W");

  private final String value;
  private static Map<String, HCIRemarkType> constants = new HashMap<>();

  static {
    for (HCIRemarkType c: HCIRemarkType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIRemarkType(String value) {
    this.value = value;
  }

  /**
   * Lookup is case-sensitive, so fromValue("W") returns W while "w" throws
   * IllegalArgumentException. Null also misses the table and throws.
   */
  public static HCIRemarkType fromValue(String value) {
    HCIRemarkType enummed = constants.get(value);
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
