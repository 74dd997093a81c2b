/*
 * Ad formats, each paired with a fixed lowercase key from getValue; LauncherActivity loads SPLASH.
 */
package com.belvinex.ad.core.enums;

public enum AdType {
  SPLASH("splash"),
  INTERSTITIAL("interstitial"),
  REWARD_VIDEO("reward_video"),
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
