/*
 * Enumerates the view types G, N, S and T. Gson uses each constant's @SerializedName; fromValue
 * and toString convert through the same one-letter string, which a static table maps back to its
 * constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIViewType</p>
 *
 */
public enum HCIViewType {

  @SerializedName("G")
  G("G"),

  @SerializedName("N")
  N("N"),

  @SerializedName("S")
  S("S"),

  @SerializedName("T")
  T("T");

  private final String value;
  private static Map<String, HCIViewType> constants = new HashMap<>();

  static {
    for (HCIViewType c: HCIViewType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIViewType(String value) {
    this.value = value;
  }

  /**
   * The lookup is case-sensitive: fromValue("N") returns N, while "n" or null throws
   * IllegalArgumentException with that value.
   */
  public static HCIViewType fromValue(String value) {
    HCIViewType enummed = constants.get(value);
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
