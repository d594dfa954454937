/*
 * Maps four wire codes to enum constants and back: toString returns the code, and fromValue reads
 * a table that the static block fills from values().
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIOneFieldSearchRequestType</p>
 *
 */
public enum HCIOneFieldSearchRequestType {

  @SerializedName("CON")
  CON("CON"),

  @SerializedName("LOC")
  LOC("LOC"),

  @SerializedName("STB_ARR")
  STB_ARR("STB_ARR"),

  @SerializedName("STB_DEP")
  STB_DEP("STB_DEP");

  private final String value;
  /**
   * Filled only after all constants exist, because a Java enum constructor may not touch
   * non-constant static fields. If two constants ever shared a code, the later put would win, and
   * fromValue would return only that constant.
   */
  private static Map<String, HCIOneFieldSearchRequestType> constants = new HashMap<>();

  static {
    for (HCIOneFieldSearchRequestType c: HCIOneFieldSearchRequestType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIOneFieldSearchRequestType(String value) {
    this.value = value;
  }

  public static HCIOneFieldSearchRequestType fromValue(String value) {
    HCIOneFieldSearchRequestType enummed = constants.get(value);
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
