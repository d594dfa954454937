/*
 * Holds four filter lists for tariffs: reduction cards, comfort classes, traveller types and
 * usages.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * <p>Class HCITariffFilterProps</p>
 *
 */
public class HCITariffFilterProps {

  /**
   * Unlike most lists in this package, these start null rather than empty, so a getter returns
   * null until its setter has run, and callers must check for null before iterating or adding.
   */
  private List<HCITariffReductionCard> cardL;
  private List<HCITariffComfortClass> classL;
  private List<HCITariffTravellerType> typePersL;
  private List<HCITariffUsage> usageL;

  public List<HCITariffReductionCard> getCardL() {
    return cardL;
  }

  public void setCardL(List<HCITariffReductionCard> cardL) {
    this.cardL = cardL;
  }

  public List<HCITariffComfortClass> getClassL() {
    return classL;
  }

  public void setClassL(List<HCITariffComfortClass> classL) {
    this.classL = classL;
  }

  public List<HCITariffTravellerType> getTypePersL() {
    return typePersL;
  }

  public void setTypePersL(List<HCITariffTravellerType> typePersL) {
    this.typePersL = typePersL;
  }

  public List<HCITariffUsage> getUsageL() {
    return usageL;
  }

  public void setUsageL(List<HCITariffUsage> usageL) {
    this.usageL = usageL;
  }

}
