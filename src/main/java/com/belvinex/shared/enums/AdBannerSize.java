/*
 * Lists fixed banner dimensions, each constant holding width and height as a "W*H" string that
 * getValue returns, e.g. SIZE_320_50 gives "320*50".
 */
package com.belvinex.shared.enums;

public enum AdBannerSize {
  SIZE_300_150("300*150"),
  SIZE_300_200("300*200"),
  SIZE_300_250("300*250"),
  SIZE_300_130("300*130"),
  SIZE_300_45("300*45"),
  SIZE_300_75("300*75"),
  SIZE_320_50("320*50"),
  SIZE_345_194("345*194");

  private final String value;

  AdBannerSize(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
