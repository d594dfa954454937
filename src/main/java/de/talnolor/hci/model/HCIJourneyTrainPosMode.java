/*
 * Enum of seven constants whose wire strings repeat their names exactly, underscores included.
 * @SerializedName carries that string for Gson, toString returns it, and fromValue resolves it
 * back through a HashMap filled once in the static block.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Class HCIJourneyTrainPosMode</p>
 *
 */
public enum HCIJourneyTrainPosMode {

  @SerializedName("CALC")
  CALC("CALC"),

  @SerializedName("CALC_FOR_REPORT")
  CALC_FOR_REPORT("CALC_FOR_REPORT"),

  @SerializedName("CALC_FOR_REPORT_START")
  CALC_FOR_REPORT_START("CALC_FOR_REPORT_START"),

  @SerializedName("CALC_ONLY")
  CALC_ONLY("CALC_ONLY"),

  @SerializedName("CALC_REPORT")
  CALC_REPORT("CALC_REPORT"),

  @SerializedName("REPORT_ONLY")
  REPORT_ONLY("REPORT_ONLY"),

  @SerializedName("REPORT_ONLY_WITH_STOPS")
  REPORT_ONLY_WITH_STOPS("REPORT_ONLY_WITH_STOPS");

  private final String value;
  private static Map<String, HCIJourneyTrainPosMode> constants = new HashMap<>();

  static {
    for (HCIJourneyTrainPosMode c: HCIJourneyTrainPosMode.values()) {
      constants.put(c.value, c);
    }
  }

  HCIJourneyTrainPosMode(String value) {
    this.value = value;
  }

  /**
   * fromValue("CALC_ONLY") returns CALC_ONLY, while a prefix such as "CALC_" matches no key and
   * throws IllegalArgumentException.
   */
  public static HCIJourneyTrainPosMode fromValue(String value) {
    HCIJourneyTrainPosMode enummed = constants.get(value);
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
