package com.belvinex.shared.enums;

public enum AdStatus {
  SUCCESS,
  FAIL,
  SHOW,
  CLICK,
  CLOSE
}
