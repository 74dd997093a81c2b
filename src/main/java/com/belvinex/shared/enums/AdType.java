/*
 * Names four ad kinds, each mapped to a lowercase string returned by getValue.
 */
package com.belvinex.shared.enums;

public enum AdType {
  SPLASH("splash"),
  INTERSTITIAL("interstitial"),
  BANNER("banner"),
  FEED("feed");

  private final String value;

  AdType(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
