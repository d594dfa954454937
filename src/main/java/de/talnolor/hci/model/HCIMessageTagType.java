/*
 * Maps three wire codes to enum constants and back. Each code equals its constant's name and its
 * SerializedName, so toString, Gson's JSON form and fromValue all use the same text. fromValue
 * reads a table that the static block fills from values(), and it throws IllegalArgumentException
 * for unknown codes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIMessageTagType</p>
 *
 */
public enum HCIMessageTagType {

  @SerializedName("RES_GEO_FLY_WEB")
  RES_GEO_FLY_WEB("RES_GEO_FLY_WEB"),

  @SerializedName("RES_LOC")
  RES_LOC("RES_LOC"),

  @SerializedName("RES_JNY")
  RES_JNY("RES_JNY");

  private final String value;
  private static Map<String, HCIMessageTagType> constants = new HashMap<>();

  static {
    for (HCIMessageTagType c: HCIMessageTagType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIMessageTagType(String value) {
    this.value = value;
  }

  public static HCIMessageTagType fromValue(String value) {
    HCIMessageTagType enummed = constants.get(value);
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
