/*
 * Two-valued outcome of a subscription call, ERROR or OK, each mapped to the same string for Gson
 * through SerializedName and for code through fromValue and toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCISubscrResultCode</p>
 *
 */
public enum HCISubscrResultCode {

  @SerializedName("ERROR")
  ERROR("ERROR"),

  @SerializedName("OK")
  OK("OK");

  private final String value;
  private static Map<String, HCISubscrResultCode> constants = new HashMap<>();

  static {
    for (HCISubscrResultCode c: HCISubscrResultCode.values()) {
      constants.put(c.value, c);
    }
  }

  HCISubscrResultCode(String value) {
    this.value = value;
  }

  /**
   * Lookup is exact: fromValue("OK") gives OK, while "Ok" or null throws IllegalArgumentException
   * carrying the input as its message.
   */
  public static HCISubscrResultCode fromValue(String value) {
    HCISubscrResultCode enummed = constants.get(value);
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
