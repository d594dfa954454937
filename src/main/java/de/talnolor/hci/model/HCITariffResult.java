/*
 * Collects the answer to a tariff query: fare sets, variants, info box groups and messages as
 * lists, a total price, three external content blocks, an additional data string and booking data.
 * The four lists start empty, so reading them needs no null check unless a setter stored null; the
 * remaining fields stay null until set. Setters keep the caller's reference, so this object shares
 * state with whoever built the lists.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCITariffResult</p>
 *
 */
public class HCITariffResult {

  private List<HCITariffFareSet> fareSetL = new ArrayList<>();
  private List<HCITariffVariant> variantL = new ArrayList<>();
  private List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL = new ArrayList<>();
  private List<HCIMessage> msgL = new ArrayList<>();
  /**
   * Not computed from the fares in fareSetL; it holds only what a setter stores, so it can
   * disagree with a full fare list or be null beside one.
   */
  private HCIPrice totalPrice;
  /**
   * extCont, extContActionBar and extContConSum share a type but are independent; setting one
   * never fills another.
   */
  private HCIExtContent extCont;
  private HCIExtContent extContActionBar;
  private HCIExtContent extContConSum;
  /**
   * Plain string held as given; this class does not parse it.
   */
  private String addData;
  /**
   * Null until set, independent of every other field here.
   */
  private HCIBookingResult bkgData;

  public List<HCITariffFareSet> getFareSetL() {
    return fareSetL;
  }

  public void setFareSetL(List<HCITariffFareSet> fareSetL) {
    this.fareSetL = fareSetL;
  }

  public List<HCITariffVariant> getVariantL() {
    return variantL;
  }

  public void setVariantL(List<HCITariffVariant> variantL) {
    this.variantL = variantL;
  }

  public List<HCITariffInfoBoxGroup> getTariffInfoBoxGroupL() {
    return tariffInfoBoxGroupL;
  }

  public void setTariffInfoBoxGroupL(List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL) {
    this.tariffInfoBoxGroupL = tariffInfoBoxGroupL;
  }

  public List<HCIMessage> getMsgL() {
    return msgL;
  }

  public void setMsgL(List<HCIMessage> msgL) {
    this.msgL = msgL;
  }

  public HCIPrice getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(HCIPrice totalPrice) {
    this.totalPrice = totalPrice;
  }

  public HCIExtContent getExtCont() {
    return extCont;
  }

  public void setExtCont(HCIExtContent extCont) {
    this.extCont = extCont;
  }

  public HCIExtContent getExtContActionBar() {
    return extContActionBar;
  }

  public void setExtContActionBar(HCIExtContent extContActionBar) {
    this.extContActionBar = extContActionBar;
  }

  public HCIExtContent getExtContConSum() {
    return extContConSum;
  }

  public void setExtContConSum(HCIExtContent extContConSum) {
    this.extContConSum = extContConSum;
  }

  public String getAddData() {
    return addData;
  }

  public void setAddData(String addData) {
    this.addData = addData;
  }

  public HCIBookingResult getBkgData() {
    return bkgData;
  }

  public void setBkgData(HCIBookingResult bkgData) {
    this.bkgData = bkgData;
  }

}
