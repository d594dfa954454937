package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIMessageStyleType</p>
 *
 */
public enum HCIMessageStyleType {

  @SerializedName("C")
  C("C"),

  @SerializedName("I")
  I("I"),

  @SerializedName("A")
  A("A");

  private final String value;
  private static Map<String, HCIMessageStyleType> constants = new HashMap<>();

  static {
    for (HCIMessageStyleType c: HCIMessageStyleType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIMessageStyleType(String value) {
    this.value = value;
  }

  public static HCIMessageStyleType fromValue(String value) {
    HCIMessageStyleType enummed = constants.get(value);
    // A null or unknown code finds no entry, so it throws IllegalArgumentException instead of
    // returning null.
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
