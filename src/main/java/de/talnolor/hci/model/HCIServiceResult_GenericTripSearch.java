/*
 * Abstract result that holds the fields shared by trip-style searches: common data, fpB and fpE, a
 * connection list, global messages, group settings and two context strings.
 * HCIServiceResult_Reconstruction and HCIServiceResult_SearchOnTrip extend it without adding
 * anything, so they inherit all of these accessors. The two lists start empty, and everything else
 * stays null until it is set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIServiceResult_GenericTripSearch</p>
 *
 */
public abstract class HCIServiceResult_GenericTripSearch extends HCIServiceResult {

  private HCICommon common;
  private String fpB;
  private String fpE;
  /**
   * Both lists start as empty ArrayLists, so a reader can iterate over them without a null check
   * unless a setter put null there.
   */
  private List<HCIConnection> outConL = new ArrayList<>();
  private List<HCIMessage> outGlobMsgL = new ArrayList<>();
  private HCIConGroupSettings outConGrpSettings;
  /**
   * These two are separate Strings, one with a B suffix and one with an F suffix. Each is null
   * until set.
   */
  private String outCtxScrB;
  private String outCtxScrF;

  public HCICommon getCommon() {
    return common;
  }

  public void setCommon(HCICommon common) {
    this.common = common;
  }

  public String getFpB() {
    return fpB;
  }

  public void setFpB(String fpB) {
    this.fpB = fpB;
  }

  public String getFpE() {
    return fpE;
  }

  public void setFpE(String fpE) {
    this.fpE = fpE;
  }

  public List<HCIConnection> getOutConL() {
    return outConL;
  }

  /**
   * This stores the caller's list reference without copying it. Setting null here removes the
   * empty-list default.
   */
  public void setOutConL(List<HCIConnection> outConL) {
    this.outConL = outConL;
  }

  public List<HCIMessage> getOutGlobMsgL() {
    return outGlobMsgL;
  }

  public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
    this.outGlobMsgL = outGlobMsgL;
  }

  public HCIConGroupSettings getOutConGrpSettings() {
    return outConGrpSettings;
  }

  public void setOutConGrpSettings(HCIConGroupSettings outConGrpSettings) {
    this.outConGrpSettings = outConGrpSettings;
  }

  public String getOutCtxScrB() {
    return outCtxScrB;
  }

  public void setOutCtxScrB(String outCtxScrB) {
    this.outCtxScrB = outCtxScrB;
  }

  public String getOutCtxScrF() {
    return outCtxScrF;
  }

  public void setOutCtxScrF(String outCtxScrF) {
    this.outCtxScrF = outCtxScrF;
  }

}
