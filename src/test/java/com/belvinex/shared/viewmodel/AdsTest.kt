package com.belvinex.shared.viewmodel
// Ads: reports, banner/feed models, device id, ad SDK internals.
import addata.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable as BD
import app.bindings.ActionRunnable as AR
import app.playback.DispatchRunnable as DR
import app.util.DelegatingHandler as DH
import com.belvinex.ad.core.enums.AdPlatform.CSJ as C
import com.belvinex.ad.core.enums.AdType.FEED
import com.belvinex.music.activities.MainActivity
import com.belvinex.shared.enums.*
import com.bytedance.adsdk.i.i.i.a_2 as Dec
import com.bytedance.adsdk.lottie.b as Cd
import com.bytedance.adsdk.ugeno.widget.image.*
import core.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AdsTest {
  val x = RuntimeEnvironment.getApplication()
  fun main(t: String?, f: (MainActivity) -> Unit): MainAdViewModel {
    val a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); val s = a.adViewModel.adRequest
    val n = s.reports().size; f(a); val r = s.reports().drop(n)
    if (t != null) {
      assertEquals("SUCCESS SHOW CLICK kv FAIL5e CLOSE FAIL20001no ad 6$t", r.joinToString(" ") { it.run { listOfNotNull(status, errorCode, errorMessage, eventKey, eventValue).joinToString("") } } +
        " " + r.count { it.run { "$adType$platform$adId$requestId" } == t + "csjur" } + r[6].adType)
    }
    return a.adViewModel
  }
  @Test fun interstitial() = assertFalse(main("interstitial") { a -> DH(a, 0).run {
    onInterstitialLoaded(C, "u", "r"); onInterstitialShown(C, "u", "r"); onInterstitialClicked(C, "u", "r")
    onInterstitialEvent(C, "u", "r", "k", "v"); onInterstitialFailed(C, "u", "r", 5, "e")
    a.adViewModel.isShowingInterstitial = true; onInterstitialClosed(C, "u", "r") } }.isShowingInterstitial)
  @Test fun reward() = assertFalse(main("reward_video") { a -> app.misc2.DelegatingHolder(a, 16).run {
    onAdSuccess(C, "u", "r"); onAdShow(C, "u", "r"); onAdClick(C, "u", "r"); onAdLoad(C, "u", "r", "k", "v"); onAdFail(C, "u", "r", 5, "e")
    a.adViewModel.isShowingRewardVideo = true; onAdClose(C, "u", "r") } }.isShowingRewardVideo)
  @Test fun reports() {
    val s = AdDataSource(); val o = AdDataSource()
    FeedAdViewModel(x, s, o, o, preferences.PreferenceStorage(x)).run { reportAdStatus(FEED, AdStatus.SHOW, "u", "r", "p")
      reportAdEvent("p", "u", "k", "v", "feed", "r"); reportAdFailure(FEED, AdStatus.FAIL, 1, "e", "u", "r", "p") }
    assertEquals("SHOW null FAIL", s.reports().joinToString(" ") { "${it.status}" })
  }
  @Test fun banner() {
    main(null) { a -> a.bannerAdViewModel.run { assertNotNull(a.feedAdViewModel); adState.g("ad")
      assertEquals(listOf("ad", false, false), listOf(adStateReadOnly.value, visibleState.value, visibleLive.value)) } }
    assertEquals("feed320*50", AdType.FEED.value + AdBannerSize.SIZE_320_50.value)
  }
  @Test fun deviceId() {
    val p = x.getSharedPreferences("d", 0)
    fun id(s: String?) = DH(p, 0).also { k1.e_2.c.c_3 = k1.d { s } }.getDeviceId()
    assertEquals("0", id(null)); p.edit().putString("device_id", "s").commit()
    assertEquals(listOf("x", "s", "s"), listOf(id("x"), id("0"), id("")))
  }
  @Test fun sdk() {
    val v = Cd(x); val g = ArrayList<Any?>(); v.startCountdown(1, 0, 5, 9, "t", null) { t, _ -> g += t }
    AR(v, 19).run(); g += Cd.c(v).M; AR(v, 19).run(); g += v.frame
    report.ErrorReporter.of(Platform.instance()).report("x"); AR(x, 12).run(); g += NetworkStateChecker.online
    AR().run(); g += NetworkStateChecker.online; AR(org.json.JSONObject(), 13).run(); g.addAll(runtime.AppHolder.uploader.sent().takeLast(2).map { it.body })
    val w = e_2(g_2(x)); val bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8); val i = w.b.image; val d = BD(x.resources, bm)
    DR(10, bm, w).run(); DR(12, bm, w).run(); g.addAll(listOf(i.drawable, i.background).map { (it as BD).bitmap }); DR(11, d, w).run(); g += i.background
    val me = Thread.currentThread(); val bad = Dec(java.nio.ByteBuffer.allocate(2)); DR(15, me, bad).run(); g += bad.n
    val t = System.nanoTime(); java.util.concurrent.locks.LockSupport.parkNanos(5e9.toLong()); g += System.nanoTime() - t < 4e9
    val b = java.nio.ByteBuffer.wrap("GIF89a\u0003\u0000\u0004\u0000".toByteArray()); val dec = Dec(b); DR(15, me, dec).run(); b.put(6, 9); DR(16, me, dec).run()
    assertEquals(listOf("0", "t", 5, true, false, "x", """{"upload_scene":"direct"}""", bm, bm, d, Dec.w, true, Rect(0, 0, 3, 4)), g + dec.n)
  }
}
