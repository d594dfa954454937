/*
 * Carries one integer and two Boolean flags through plain getters and setters. Both flags start as
 * false rather than null, while mapLayX stays null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIMapLayerExt</p>
 *
 */
public class HCIMapLayerExt {

  private Integer mapLayX;
  private Boolean selectable = false;
  private Boolean show = false;

  public Integer getMapLayX() {
    return mapLayX;
  }

  public void setMapLayX(Integer mapLayX) {
    this.mapLayX = mapLayX;
  }

  public Boolean getSelectable() {
    return selectable;
  }

  public void setSelectable(Boolean selectable) {
    this.selectable = selectable;
  }

  public Boolean getShow() {
    return show;
  }

  public void setShow(Boolean show) {
    this.show = show;
  }

}
