/*
 * Maps four wire codes to enum constants and back. toString returns the code, and fromValue finds
 * the constant in a table that the static block fills from values(). fromValue throws
 * IllegalArgumentException for any code not in the table, null included.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIMcpType</p>
 *
 */
public enum HCIMcpType {

  @SerializedName("HS")
  HS("HS"),

  @SerializedName("S")
  S("S"),

  @SerializedName("SB")
  SB("SB"),

  @SerializedName("X")
  X("X");

  private final String value;
  private static Map<String, HCIMcpType> constants = new HashMap<>();

  static {
    for (HCIMcpType c: HCIMcpType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIMcpType(String value) {
    this.value = value;
  }

  public static HCIMcpType fromValue(String value) {
    HCIMcpType enummed = constants.get(value);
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
