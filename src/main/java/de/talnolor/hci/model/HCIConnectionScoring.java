/*
 * Joins one HCIConnectionScoringType with the HCIConnectionScore entries under it. The type starts
 * null, the score list starts empty, and setConScoreL stores the caller's list itself.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConnectionScoring</p>
 *
 */
public class HCIConnectionScoring {

  private HCIConnectionScoringType type;
  private List<HCIConnectionScore> conScoreL = new ArrayList<>();

  public HCIConnectionScoringType getType() {
    return type;
  }

  public void setType(HCIConnectionScoringType type) {
    this.type = type;
  }

  public List<HCIConnectionScore> getConScoreL() {
    return conScoreL;
  }

  public void setConScoreL(List<HCIConnectionScore> conScoreL) {
    this.conScoreL = conScoreL;
  }

}
