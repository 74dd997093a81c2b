/*
 * ViewBinding whose getRoot always returns null, so it supplies no view.
 */
package com.belvinex.music.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DialogViewPrivacyPolicyBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
