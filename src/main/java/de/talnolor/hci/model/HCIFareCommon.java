/*
 * Wraps a list of HCIFareEntity in the upper-case field FEL, which starts empty and is handed out
 * and replaced by reference.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIFareCommon</p>
 *
 */
public class HCIFareCommon {

  private List<HCIFareEntity> FEL = new ArrayList<>();

  public List<HCIFareEntity> getFEL() {
    return FEL;
  }

  public void setFEL(List<HCIFareEntity> FEL) {
    this.FEL = FEL;
  }

}
