/*
 * Holds a Double co2 and an Integer rating, both null until set, so reading either as a primitive
 * needs a null check first.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIEco</p>
 *
 */
public class HCIEco {

  private Double co2;
  private Integer rating;

  public Double getCo2() {
    return co2;
  }

  public void setCo2(Double co2) {
    this.co2 = co2;
  }

  public Integer getRating() {
    return rating;
  }

  public void setRating(Integer rating) {
    this.rating = rating;
  }

}
