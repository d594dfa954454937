/*
 * Holds one booking object's fields: text, boxed numbers and the nested HCIBookingFarePrice,
 * HCIBookingPrice, HCIBookingServiceValue and HCIBookingTimeValue holders. Each is null until set,
 * except FF. The accessors only pass values through, with no checks.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIBookingObj</p>
 *
 */
public class HCIBookingObj {

  private String P;
  /**
   * CT, LVL and PRD are boxed Integers that stay null when unset, so unboxing them to int without
   * a null check throws NullPointerException.
   */
  private Integer CT;
  /**
   * FF starts as false rather than null, so getFF gives false on a new object; only setFF(null)
   * makes it null.
   */
  private Boolean FF = false;
  private HCIBookingFarePrice FP;
  private String FS;
  private Integer LVL;
  private HCIBookingPrice PRC;
  private Integer PRD;
  private HCIBookingServiceValue SV;
  private HCIBookingTimeValue TV;

  public String getP() {
    return P;
  }

  public void setP(String P) {
    this.P = P;
  }

  public Integer getCT() {
    return CT;
  }

  public void setCT(Integer CT) {
    this.CT = CT;
  }

  public Boolean getFF() {
    return FF;
  }

  public void setFF(Boolean FF) {
    this.FF = FF;
  }

  public HCIBookingFarePrice getFP() {
    return FP;
  }

  public void setFP(HCIBookingFarePrice FP) {
    this.FP = FP;
  }

  public String getFS() {
    return FS;
  }

  public void setFS(String FS) {
    this.FS = FS;
  }

  public Integer getLVL() {
    return LVL;
  }

  public void setLVL(Integer LVL) {
    this.LVL = LVL;
  }

  public HCIBookingPrice getPRC() {
    return PRC;
  }

  public void setPRC(HCIBookingPrice PRC) {
    this.PRC = PRC;
  }

  public Integer getPRD() {
    return PRD;
  }

  public void setPRD(Integer PRD) {
    this.PRD = PRD;
  }

  public HCIBookingServiceValue getSV() {
    return SV;
  }

  public void setSV(HCIBookingServiceValue SV) {
    this.SV = SV;
  }

  public HCIBookingTimeValue getTV() {
    return TV;
  }

  public void setTV(HCIBookingTimeValue TV) {
    this.TV = TV;
  }

}
