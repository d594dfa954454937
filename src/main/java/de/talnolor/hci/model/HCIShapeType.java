/*
 * Maps the shape-type codes used in JSON to enum constants: Gson reads and writes the
 * @SerializedName code, and fromValue and toString convert that same code by hand.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIShapeType</p>
 *
 */
public enum HCIShapeType {

  @SerializedName("B")
  B("B"),

  @SerializedName("C")
  C("C"),

  @SerializedName("H")
  H("H"),

  @SerializedName("R")
  R("R"),

  @SerializedName("RES")
  RES("RES"),

  @SerializedName("U")
  U("U");

  private final String value;
  private static Map<String, HCIShapeType> constants = new HashMap<>();

  static {
    // Runs once at class load, after every constant exists, so the lookup holds each code.
    for (HCIShapeType c: HCIShapeType.values()) {
      constants.put(c.value, c);
    }
  }

  HCIShapeType(String value) {
    this.value = value;
  }

  public static HCIShapeType fromValue(String value) {
    HCIShapeType enummed = constants.get(value);
    // Unknown codes, null included, throw; "RES" returns RES, "X" throws.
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
