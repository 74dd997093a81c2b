package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import kotlinx.coroutines.flow.i;

import flows.FlowFactory;

import preferences.PreferenceStorage;

import addata.AdDataSource;

public final class SplashAdViewModel extends AdViewModel {
  public CSJSplashAd splashAd;
  public final i splashState = FlowFactory.mutableFlowOf(null);
  public final MutableLiveData mutableSplashLive = new MutableLiveData<>(null);
  /**
   * splashLive is the same object as mutableSplashLive.
   */
  public final MutableLiveData splashLive = mutableSplashLive;

  public final i showState;
  public final MutableLiveData mutableShowLive;
  public final MutableLiveData showLive;

  public SplashAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
    // Assigned after super returns; both show holders start false.
    showState = FlowFactory.mutableFlowOf(false);
    mutableShowLive = new MutableLiveData<>(false);
    showLive = mutableShowLive;
  }

  /**
   * Sets the flow, then the LiveData, to true; setValue must run on the main thread, so call this
   * there.
   */
  public void show() {
    showState.g(true);
    mutableShowLive.setValue(true);
  }
}
