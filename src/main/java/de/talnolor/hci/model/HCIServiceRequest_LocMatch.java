/*
 * Wraps a single HCILocationInput in the input field, null until set, with a plain getter and
 * setter.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_LocMatch</p>
 *
 */
public class HCIServiceRequest_LocMatch extends HCIServiceRequest {

  private HCILocationInput input;

  public HCILocationInput getInput() {
    return input;
  }

  public void setInput(HCILocationInput input) {
    this.input = input;
  }

}
