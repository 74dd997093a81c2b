/*
 * Passes the application, three AdDataSource instances and the preference storage unchanged to
 * AdViewModel, declaring no fields or methods beyond its constructor.
 */
package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.flow.StateFlowKt;

import preferences.PreferenceStorage;

import addata.AdDataSource;

public final class FeedAdViewModel extends AdViewModel {
  public FeedAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
    StateFlowKt.MutableStateFlow(null);
    new MutableLiveData<>(null);
    StateFlowKt.MutableStateFlow(false);
    new MutableLiveData<>(false);
  }
}
