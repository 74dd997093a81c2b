package com.belvinex.shared.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.belvinex.ad.core.enums.AdPlatform;
import com.belvinex.ad.core.enums.AdType;
import com.belvinex.shared.enums.AdStatus;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import addata.AdDataSource;
import addata.AdReport;
import app.util.DelegatingHandler;
import preferences.PreferenceStorage;

public class AdViewModel extends AndroidViewModel {
  protected final AdDataSource adRequest;
  protected final AdDataSource adCache;
  protected final AdDataSource adSettings;
  protected final PreferenceStorage preferenceStorage;

  public AdViewModel(
      Application application,
      AdDataSource adRequest,
      AdDataSource adCache,
      AdDataSource adSettings,
      PreferenceStorage preferenceStorage) {
    super(application);
    this.adRequest = adRequest;
    this.adCache = adCache;
    this.adSettings = adSettings;
    this.preferenceStorage = preferenceStorage;
    TTAdSdk.init(application);
  }

  public String getDeviceId() {
    return new DelegatingHandler(preferenceStorage.getPrefs(), 0).getDeviceId();
  }

  public void reportAdStatus(AdType adType, AdStatus status, String adId, String requestId, String platform) {
    adRequest.send(new AdReport(adType.getValue(), status.name(), platform, adId, requestId, null, null, null, null));
  }

  public void reportAdEvent(String platform, String adId, String eventKey, String eventValue, String adType, String requestId) {
    adRequest.send(new AdReport(adType, null, platform, adId, requestId, null, null, eventKey, eventValue));
  }

  public void reportAdFailure(AdType adType, AdStatus status, Integer errorCode, String errorMessage, String adId, String requestId, String platform) {
    adRequest.send(new AdReport(adType.getValue(), status.name(), platform, adId, requestId, errorCode, errorMessage, null, null));
  }

  public void loadAd(AdType adType, Runnable onNoAd) {
    AdSlot slot = new AdSlot(adType.getValue(), getDeviceId());
    TTAdSdk.loadAd(slot, (code, message) -> {
      reportAdFailure(adType, AdStatus.FAIL, code, message, slot.codeId, slot.requestId, AdPlatform.CSJ.getValue());
      onNoAd.run();
    });
  }
}
