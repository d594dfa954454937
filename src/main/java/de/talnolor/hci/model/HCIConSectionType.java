/*
 * Maps eleven fixed wire strings to enum constants and back. Gson reads and writes the
 * @SerializedName strings, fromValue finds a string in a static map, and toString returns the
 * string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIConSectionType</p>
 *
 */
public enum HCIConSectionType {

  @SerializedName("BIKE")
  BIKE("BIKE"),

  @SerializedName("CHKI")
  CHKI("CHKI"),

  @SerializedName("CHKO")
  CHKO("CHKO"),

  @SerializedName("DEVI")
  DEVI("DEVI"),

  @SerializedName("JNY")
  JNY("JNY"),

  @SerializedName("KISS")
  KISS("KISS"),

  @SerializedName("PARK")
  PARK("PARK"),

  @SerializedName("TAXI")
  TAXI("TAXI"),

  @SerializedName("TETA")
  TETA("TETA"),

  @SerializedName("TRSF")
  TRSF("TRSF"),

  @SerializedName("WALK")
  WALK("WALK");

  private final String value;
  private static Map<String, HCIConSectionType> constants = new HashMap<>();

  static {
    // The map is filled here rather than in the constructor because enum constants are built
    // before static fields are initialised, so the map is still null while the constructors run.
    for (HCIConSectionType c: HCIConSectionType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIConSectionType(String value) {
    this.value = value;
  }

  /**
   * Lookup is exact and case-sensitive: fromValue("WALK") returns WALK, while "walk", null or any
   * unlisted string throws IllegalArgumentException carrying that string.
   */
  public static HCIConSectionType fromValue(String value) {
    HCIConSectionType enummed = constants.get(value);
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
