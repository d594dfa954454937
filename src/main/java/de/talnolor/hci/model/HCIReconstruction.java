/*
 * Wraps one string, ctx, with a getter and a setter; it starts null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIReconstruction</p>
 *
 */
public class HCIReconstruction {

  private String ctx;

  public String getCtx() {
    return ctx;
  }

  public void setCtx(String ctx) {
    this.ctx = ctx;
  }

}
