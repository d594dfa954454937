/*
 * Turns the six single-letter wire codes into enum constants and back. Gson uses the
 * @SerializedName strings, while fromValue and toString do the same mapping by hand.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIConnectionError</p>
 *
 */
public enum HCIConnectionError {

  @SerializedName("E")
  E("E"),

  @SerializedName("F")
  F("F"),

  @SerializedName("N")
  N("N"),

  @SerializedName("O")
  O("O"),

  @SerializedName("R")
  R("R"),

  @SerializedName("W")
  W("W");

  private final String value;
  private static Map<String, HCIConnectionError> constants = new HashMap<>();

  static {
    for (HCIConnectionError c: HCIConnectionError.values()) {
      constants.put(c.value, c);
    }
  }

  HCIConnectionError(String value) {
    this.value = value;
  }

  /**
   * Throws IllegalArgumentException for null or any string other than the six letters. "e" also
   * fails, because the match is case-sensitive.
   */
  public static HCIConnectionError fromValue(String value) {
    HCIConnectionError enummed = constants.get(value);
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
