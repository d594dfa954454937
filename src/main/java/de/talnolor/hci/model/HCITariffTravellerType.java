/*
 * Holds the id and name strings of a tariff traveller type through unchecked accessors, so either
 * may be null.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCITariffTravellerType</p>
 *
 */
public class HCITariffTravellerType {

  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
