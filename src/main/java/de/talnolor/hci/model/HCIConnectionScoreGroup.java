/*
 * Top level of a three-step nesting: a group has a grpid string and a list of
 * HCIConnectionScoring, each of which holds HCIConnectionScore entries. The list starts empty and
 * grpid starts null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIConnectionScoreGroup</p>
 *
 */
public class HCIConnectionScoreGroup {

  private String grpid;
  private List<HCIConnectionScoring> conScoringL = new ArrayList<>();

  public String getGrpid() {
    return grpid;
  }

  public void setGrpid(String grpid) {
    this.grpid = grpid;
  }

  public List<HCIConnectionScoring> getConScoringL() {
    return conScoringL;
  }

  public void setConScoringL(List<HCIConnectionScoring> conScoringL) {
    this.conScoringL = conScoringL;
  }

}
