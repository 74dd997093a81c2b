/*
 * Holds banner ad state on top of AdViewModel: the loaded express ad, its current value exposed as
 * both a StateFlow and LiveData, and a visibility flag exposed both ways and starting false. Code
 * updating these must set the flow and its LiveData together to keep them matching.
 */
package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import preferences.PreferenceStorage;

import addata.AdDataSource;

public final class BannerAdViewModel extends AdViewModel {
  public TTNativeExpressAd expressAd;
  public final MutableStateFlow adState = StateFlowKt.MutableStateFlow(null);
  public final StateFlow adStateReadOnly =
      FlowKt.asStateFlow(adState);
  public final MutableLiveData mutableAdLive = new MutableLiveData<>(null);
  /**
   * Same instance as mutableAdLive, so both names observe identical values.
   */
  public final MutableLiveData adLive = mutableAdLive;

  public final MutableStateFlow visibleState = StateFlowKt.MutableStateFlow(false);
  public final MutableLiveData mutableVisibleLive = new MutableLiveData<>(false);
  /**
   * Same instance as mutableVisibleLive.
   */
  public final MutableLiveData visibleLive = mutableVisibleLive;

  public BannerAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
  }
}
