/*
 * Plain data holder for a traffic message: tmid, name and desc strings, two Integer fields icoX
 * and locX, and an HCIPolylineGroup. All fields are read and written through unchecked accessors.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCITrafficMessage</p>
 *
 */
public class HCITrafficMessage {

  private String tmid;
  private String name;
  private String desc;
  /**
   * icoX and locX are boxed, so an absent value stays null rather than reading as 0.
   */
  private Integer icoX;
  private Integer locX;
  private HCIPolylineGroup polyG;

  public String getTmid() {
    return tmid;
  }

  public void setTmid(String tmid) {
    this.tmid = tmid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public Integer getLocX() {
    return locX;
  }

  public void setLocX(Integer locX) {
    this.locX = locX;
  }

  public HCIPolylineGroup getPolyG() {
    return polyG;
  }

  public void setPolyG(HCIPolylineGroup polyG) {
    this.polyG = polyG;
  }

}
