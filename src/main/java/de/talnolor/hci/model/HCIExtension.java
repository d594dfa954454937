/*
 * Has one constant. Its string SMARTVMS.1 contains a dot, which a Java identifier cannot hold, so
 * the constant is named SMARTVMS_1.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIExtension</p>
 *
 */
public enum HCIExtension {

  @SerializedName("SMARTVMS.1")
  SMARTVMS_1("SMARTVMS.1");

  private final String value;
  private static Map<String, HCIExtension> constants = new HashMap<>();

  static {
    for (HCIExtension c: HCIExtension.values()) {
      constants.put(c.value, c);
    }
  }

  HCIExtension(String value) {
    this.value = value;
  }

  /**
   * fromValue and toString use "SMARTVMS.1", whereas valueOf and name() use "SMARTVMS_1". Passing
   * one form to the other's lookup throws IllegalArgumentException.
   */
  public static HCIExtension fromValue(String value) {
    HCIExtension enummed = constants.get(value);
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
