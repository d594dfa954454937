/*
 * Three reference kinds, each stored under a string equal to its constant name, so Gson's
 * SerializedName, fromValue and toString use the same text.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCITariffRefType</p>
 *
 */
public enum HCITariffRefType {

  @SerializedName("F")
  F("F"),

  @SerializedName("FS")
  FS("FS"),

  @SerializedName("T")
  T("T");

  private final String value;
  private static Map<String, HCITariffRefType> constants = new HashMap<>();

  static {
    for (HCITariffRefType c: HCITariffRefType.values()) {
      constants.put(c.value, c);
    }
  }

  HCITariffRefType(String value) {
    this.value = value;
  }

  /**
   * Exact lookup: fromValue("FS") returns FS, while "fs" or null throws IllegalArgumentException;
   * "F" never matches FS, because the map compares whole strings.
   */
  public static HCITariffRefType fromValue(String value) {
    HCITariffRefType enummed = constants.get(value);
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
