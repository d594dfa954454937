/*
 * Pairs one HCIExtContentContent in content with a list of others in contentAlt, plus text, textS,
 * an Integer icoX and the provider strings. Only contentAlt has a default, an empty list; content
 * and the rest start null. So content can be absent while contentAlt still has entries, or the
 * reverse.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCIExtContent</p>
 *
 */
public class HCIExtContent {

  private HCIExtContentContent content;
  private List<HCIExtContentContent> contentAlt = new ArrayList<>();
  private String text;
  private String textS;
  private Integer icoX;
  private String provider;
  private String providerName;

  public HCIExtContentContent getContent() {
    return content;
  }

  public void setContent(HCIExtContentContent content) {
    this.content = content;
  }

  public List<HCIExtContentContent> getContentAlt() {
    return contentAlt;
  }

  /**
   * Stores the given list itself; passing null leaves getContentAlt returning null.
   */
  public void setContentAlt(List<HCIExtContentContent> contentAlt) {
    this.contentAlt = contentAlt;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getTextS() {
    return textS;
  }

  public void setTextS(String textS) {
    this.textS = textS;
  }

  public Integer getIcoX() {
    return icoX;
  }

  public void setIcoX(Integer icoX) {
    this.icoX = icoX;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

}
