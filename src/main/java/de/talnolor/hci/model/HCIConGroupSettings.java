package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConGroupSettings</p>
 *
 */
public class HCIConGroupSettings {

  private List<HCIConGroup> conGrpL = new ArrayList<>();

  public List<HCIConGroup> getConGrpL() {
    return conGrpL;
  }

  public void setConGrpL(List<HCIConGroup> conGrpL) {
    this.conGrpL = conGrpL;
  }

}
