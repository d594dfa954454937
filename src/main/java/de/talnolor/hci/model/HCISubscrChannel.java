/*
 * Describes one delivery channel of a subscription user: its id, name, address, type, active flag
 * and language, plus the subscription types it accepts and a list of type/value options. Both
 * lists start empty, while every scalar, including the boxed active flag, starts null. Setters
 * keep the caller's reference, so a list passed in is edited through this object too.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class HCISubscrChannel</p>
 *
 */
public class HCISubscrChannel {

  private String channelId;
  private String name;
  private String address;
  private String type;
  /**
   * Boxed Boolean with three states, true, false and null when unset; unboxing a null, for example
   * in an if condition, throws NullPointerException.
   */
  private Boolean active;
  /**
   * Plain strings, not an enum, so unknown values pass through without any check here.
   */
  private List<String> subscriptionTypes = new ArrayList<>();
  private String language;
  private List<HCISubscrChannelOption> options = new ArrayList<>();

  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Boolean getActive() {
    return active;
  }

  public void setActive(Boolean active) {
    this.active = active;
  }

  public List<String> getSubscriptionTypes() {
    return subscriptionTypes;
  }

  public void setSubscriptionTypes(List<String> subscriptionTypes) {
    this.subscriptionTypes = subscriptionTypes;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public List<HCISubscrChannelOption> getOptions() {
    return options;
  }

  public void setOptions(List<HCISubscrChannelOption> options) {
    this.options = options;
  }

}
