package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import flows.FlowFactory;

import preferences.PreferenceStorage;

import addata.AdDataSource;

public final class FeedAdViewModel extends AdViewModel {
  /**
   * Adds no stored state; every constructor argument goes to AdViewModel unchanged.
   */
  public FeedAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
    FlowFactory.mutableFlowOf(null);
    new MutableLiveData<>(null);
    FlowFactory.mutableFlowOf(false);
    new MutableLiveData<>(false);
  }
}
