/*
 * Ad platforms, each paired with a fixed lowercase key that getValue returns.
 */
package com.belvinex.ad.core.enums;

public enum AdPlatform {
  GDT("gdt"),
  BAIDU("baidu"),
  CSJ("csj");

  private final String value;

  AdPlatform(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
