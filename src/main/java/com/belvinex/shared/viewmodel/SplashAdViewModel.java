/*
 * Tracks a splash ad on top of AdViewModel: the ad object, its state exposed as a StateFlow and
 * LiveData, and a show flag starting false. Calling show sets the flag true in both holders, so
 * collectors and observers both see it.
 */
package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import preferences.PreferenceStorage;

import addata.AdDataSource;

public final class SplashAdViewModel extends AdViewModel {
  public CSJSplashAd splashAd;
  public final MutableStateFlow splashState = StateFlowKt.MutableStateFlow(null);
  public final MutableLiveData mutableSplashLive = new MutableLiveData<>(null);
  /**
   * Same instance as mutableSplashLive, not a copy.
   */
  public final MutableLiveData splashLive = mutableSplashLive;

  public final MutableStateFlow showState;
  public final MutableLiveData mutableShowLive;
  public final MutableLiveData showLive;

  public SplashAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
    showState = StateFlowKt.MutableStateFlow(false);
    mutableShowLive = new MutableLiveData<>(false);
    showLive = mutableShowLive;
  }

  /**
   * LiveData.setValue must run on the main thread, so show must too.
   */
  public void show() {
    showState.setValue(true);
    mutableShowLive.setValue(true);
  }
}
