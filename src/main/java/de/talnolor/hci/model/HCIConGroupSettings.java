/*
 * Holds one list of HCIConnectionScoreGroup. It starts empty, so getConGrpL never returns null
 * unless setConGrpL was given null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConGroupSettings</p>
 *
 */
public class HCIConGroupSettings {

  private List<HCIConnectionScoreGroup> conGrpL = new ArrayList<>();

  public List<HCIConnectionScoreGroup> getConGrpL() {
    return conGrpL;
  }

  public void setConGrpL(List<HCIConnectionScoreGroup> conGrpL) {
    this.conGrpL = conGrpL;
  }

}
