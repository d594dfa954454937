/*
 * Status object shared by each of the five subscription result classes: a result code enum and an
 * external error enum. Nothing here ties the two together, so both must be read.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCISubscrResult</p>
 *
 */
public class HCISubscrResult {

  private HCISubscrResultCode resultCode;
  private HCISubscrError externalError;

  public HCISubscrResultCode getResultCode() {
    return resultCode;
  }

  public void setResultCode(HCISubscrResultCode resultCode) {
    this.resultCode = resultCode;
  }

  public HCISubscrError getExternalError() {
    return externalError;
  }

  public void setExternalError(HCISubscrError externalError) {
    this.externalError = externalError;
  }

}
