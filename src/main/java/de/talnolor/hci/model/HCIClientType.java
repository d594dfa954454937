/*
 * Enum with the single constant AND, whose SerializedName and stored value are both "AND".
 * fromValue reads the static table that is filled when the enum loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIClientType</p>
 *
 */
public enum HCIClientType {

  @SerializedName("AND")
  AND("AND");

  private final String value;
  private static Map<String, HCIClientType> constants = new HashMap<>();

  static {
    for (HCIClientType c: HCIClientType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIClientType(String value) {
    this.value = value;
  }

  /**
   * Only "AND" maps back; any other text, or null, throws IllegalArgumentException naming the
   * value.
   */
  public static HCIClientType fromValue(String value) {
    HCIClientType enummed = constants.get(value);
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
