/*
 * Result holding a title and a text. Both are Strings that stay null until set.
 */
package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_ShareLocation</p>
 *
 */
public class HCIServiceResult_ShareLocation extends HCIServiceResult {

  private String title;
  private String text;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

}
