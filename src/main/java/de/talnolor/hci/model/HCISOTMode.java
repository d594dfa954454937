/*
 * Maps seventeen wire codes to enum constants and back. toString returns the code, and fromValue
 * looks it up in a table that the static block fills from values(), throwing
 * IllegalArgumentException for unknown codes or null.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCISOTMode</p>
 *
 */
public enum HCISOTMode {

  /**
   * Declaration order fixes each ordinal. With AT_CHANGE_STOP at 0, every OTHER_n constant sits at
   * ordinal n: for example, OTHER_5 is at 5 and IN_TRAIN is at 16. Inserting or moving a constant
   * therefore shifts the results of ordinal() and compareTo.
   */
  @SerializedName("AT_CHANGE_STOP")
  AT_CHANGE_STOP("AT_CHANGE_STOP"),

  @SerializedName("OTHER_1")
  OTHER_1("OTHER_1"),

  @SerializedName("AT_DESTINATION")
  AT_DESTINATION("AT_DESTINATION"),

  @SerializedName("OTHER_3")
  OTHER_3("OTHER_3"),

  @SerializedName("AT_PASSED_STOP")
  AT_PASSED_STOP("AT_PASSED_STOP"),

  @SerializedName("OTHER_5")
  OTHER_5("OTHER_5"),

  @SerializedName("OTHER_6")
  OTHER_6("OTHER_6"),

  @SerializedName("OTHER_7")
  OTHER_7("OTHER_7"),

  @SerializedName("OTHER_8")
  OTHER_8("OTHER_8"),

  @SerializedName("OTHER_9")
  OTHER_9("OTHER_9"),

  @SerializedName("OTHER_10")
  OTHER_10("OTHER_10"),

  @SerializedName("OTHER_11")
  OTHER_11("OTHER_11"),

  @SerializedName("OTHER_12")
  OTHER_12("OTHER_12"),

  @SerializedName("OTHER_13")
  OTHER_13("OTHER_13"),

  @SerializedName("OTHER_14")
  OTHER_14("OTHER_14"),

  @SerializedName("OTHER_15")
  OTHER_15("OTHER_15"),

  @SerializedName("IN_TRAIN")
  IN_TRAIN("IN_TRAIN");

  private final String value;
  private static Map<String, HCISOTMode> constants = new HashMap<>();

  static {
    for (HCISOTMode c: HCISOTMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCISOTMode(String value) {
    this.value = value;
  }

  public static HCISOTMode fromValue(String value) {
    HCISOTMode enummed = constants.get(value);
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
