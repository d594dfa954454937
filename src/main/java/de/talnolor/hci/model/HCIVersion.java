/*
 * Enumerates the known HCI versions, here the single constant V1_45. Gson maps it by its
 * @SerializedName, and fromValue maps a string back through a table filled once when the enum
 * loads.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIVersion</p>
 *
 */
public enum HCIVersion {

  @SerializedName("1.45")
  V1_45("1.45");

  private final String value;
  private static Map<String, HCIVersion> constants = new HashMap<>();

  static {
    for (HCIVersion c: HCIVersion.values()) {
      constants.put(c.value, c);
    }
  }

  HCIVersion(String value) {
    this.value = value;
  }

  /**
   * Only "1.45" resolves; any other string, null included, throws IllegalArgumentException
   * carrying that value.
   */
  public static HCIVersion fromValue(String value) {
    HCIVersion enummed = constants.get(value);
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
