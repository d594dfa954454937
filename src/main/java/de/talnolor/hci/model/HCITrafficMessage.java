package de.talnolor.hci.model;

/**
 * <p>Class HCITrafficMessage</p>
 *
 */
public class HCITrafficMessage {

  private String name;
  private Integer icoX;
  private Integer locX;
  private HCIPolylineGroup polyG;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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
