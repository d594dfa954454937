/*
 * Holds a single primitive int viewX, which reads 0 until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIViewNode</p>
 *
 */
public class HCIViewNode {

  private int viewX;

  public int getViewX() {
    return viewX;
  }

  public void setViewX(int viewX) {
    this.viewX = viewX;
  }

}
