package com.belvinex.shared.viewmodel;

import android.app.Application;

import com.belvinex.ad.core.enums.AdType;

import addata.AdDataSource;
import preferences.PreferenceStorage;

public final class MainAdViewModel extends AdViewModel {
  public boolean isShowingInterstitial;
  public boolean isShowingRewardVideo;
  private boolean interstitialLoading;
  private boolean rewardVideoLoading;

  public MainAdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application, adRequest, adCache, adSettings, preferenceStorage);
  }

  public void loadInterstitialAd(boolean force) {
    if (isShowingInterstitial || (interstitialLoading && !force)) {
      return;
    }
    interstitialLoading = true;
    loadAd(AdType.INTERSTITIAL, () -> interstitialLoading = false);
  }

  public void loadRewardVideoAd(boolean force) {
    if (isShowingRewardVideo || (rewardVideoLoading && !force)) {
      return;
    }
    rewardVideoLoading = true;
    loadAd(AdType.REWARD_VIDEO, () -> rewardVideoLoading = false);
  }
}
