/*
 * Robolectric tests cover the ad layer: interstitial and reward-video callbacks and the reports
 * they send, the banner view model, device-id selection, several ActionRunnable and
 * DispatchRunnable codes, and a countdown and image decoding. The two callback tests share
 * assertReports. It records how many reports the activity's ad request had already sent, runs the
 * callbacks and compares only the new reports. The other tests build their objects directly and
 * check fields or side effects after running each runnable.
 */
package com.belvinex.shared.viewmodel

import addata.*
import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import app.bindings.ActionRunnable
import app.misc2.DelegatingHolder
import app.playback.DispatchRunnable
import app.playback.app
import app.util.DelegatingHandler
import com.belvinex.ad.core.enums.AdPlatform.CSJ
import com.belvinex.music.activities.MainActivity
import com.belvinex.shared.enums.*
import com.bytedance.adsdk.i.i.i.a_2 as FrameDecoder
import com.bytedance.adsdk.lottie.b as CountdownView
import com.bytedance.adsdk.ugeno.widget.image.*
import core.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    fun mainActivity() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // Each new report is folded into one string of its non-null status, error code, error message,
    // event key and event value. A failure with code 5 and message "e" therefore reads "FAIL5e".
    // Six of the seven reports must carry platform "csj", id "u" and request "r". The seventh,
    // "FAIL20001no ad", must only share the ad type.
    fun assertReports(adType: String, callbacks: (MainActivity) -> Unit) {
        val activity = mainActivity()
        val source = activity.adViewModel.adRequest
        val sentBefore = source.reports().size
        callbacks(activity)
        val reports = source.reports().drop(sentBefore)
        val summaries = reports.map { listOfNotNull(it.status, it.errorCode, it.errorMessage, it.eventKey, it.eventValue).joinToString("") }
        assertEquals(listOf("SUCCESS", "SHOW", "CLICK", "kv", "FAIL5e", "CLOSE", "FAIL20001no ad"), summaries)
        assertEquals(6, reports.count { "${it.adType}${it.platform}${it.adId}${it.requestId}" == adType + "csjur" })
        assertEquals(adType, reports[6].adType)
    }

    @Test
    fun interstitialCallbacksReportAndReload() {
        assertReports("interstitial") { activity ->
            DelegatingHandler(activity, 0).run {
                onInterstitialLoaded(CSJ, "u", "r")
                onInterstitialShown(CSJ, "u", "r")
                onInterstitialClicked(CSJ, "u", "r")
                onInterstitialEvent(CSJ, "u", "r", "k", "v")
                onInterstitialFailed(CSJ, "u", "r", 5, "e")
                // The showing flag is set just before close so that the assertion below proves
                // close clears it.
                activity.adViewModel.isShowingInterstitial = true
                onInterstitialClosed(CSJ, "u", "r")
            }
            assertFalse(activity.adViewModel.isShowingInterstitial)
        }
    }

    @Test
    fun rewardVideoCallbacksReportAndReload() {
        assertReports("reward_video") { activity ->
            DelegatingHolder(activity, 16).run {
                onAdSuccess(CSJ, "u", "r")
                onAdShow(CSJ, "u", "r")
                onAdClick(CSJ, "u", "r")
                onAdLoad(CSJ, "u", "r", "k", "v")
                onAdFail(CSJ, "u", "r", 5, "e")
                activity.adViewModel.isShowingRewardVideo = true
                onAdClose(CSJ, "u", "r")
            }
            assertFalse(activity.adViewModel.isShowingRewardVideo)
        }
    }

    @Test
    fun bannerModelHoldsStateStartsHidden() {
        val activity = mainActivity()
        assertNotNull(activity.feedAdViewModel)
        activity.bannerAdViewModel.run {
            adState.value = "ad"
            assertEquals("ad", adStateReadOnly.value)
            assertEquals(false, visibleState.value)
            assertEquals(false, visibleLive.value)
        }
        // The banner size value spells width and height with an asterisk.
        assertEquals("320*50", AdBannerSize.SIZE_320_50.value)
    }

    @Test
    fun deviceIdPrefersSdkIdThenSavedId() {
        val preferences = app.getSharedPreferences("d", 0)
        // Each call installs the given SDK id and then reads getDeviceId. Traced: null with
        // nothing saved gives "0". With "s" saved, SDK id "x" wins, while SDK id "0" falls back to
        // the saved "s".
        fun deviceId(sdkId: String?) = DelegatingHandler(preferences, 0).also { k1.e_2.c.c_3 = k1.d { sdkId } }.getDeviceId()
        assertEquals("0", deviceId(null))
        preferences.edit().putString("device_id", "s").commit()
        assertEquals("x", deviceId("x"))
        assertEquals("s", deviceId("0"))
    }

    @Test
    fun actionRunnablesCountDownCheckNetworkUpload() {
        val countdown = CountdownView(app)
        val events = ArrayList<Any?>()
        // The expected events trace is: the callback reports "0" after the first tick, the read
        // between ticks gives "t", and the frame is 5 after the second tick.
        countdown.startCountdown(1, 0, 5, 9, "t", null) { text, _ -> events += text }
        ActionRunnable(countdown, 19).run()
        events += CountdownView.c(countdown).M
        ActionRunnable(countdown, 19).run()
        events += countdown.frame
        assertEquals(listOf("0", "t", 5), events)
        // The report "x" is queued first. Codes 12 and 13 must mark the network online and then
        // upload, leaving "x" and the direct-upload body as the last two bodies sent.
        report.ErrorReporter.of(Platform.instance()).report("x")
        ActionRunnable(app, 12).run()
        assertTrue(NetworkStateChecker.online)
        ActionRunnable(org.json.JSONObject(), 13).run()
        assertEquals(listOf("x", """{"upload_scene":"direct"}"""), runtime.AppHolder.uploader.sent().takeLast(2).map { it.body })
    }

    @Test
    fun dispatchRunnablesSetImagesAndDecodeOnce() {
        val widget = e_2(g_2(app))
        val image = widget.b.image
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        // Codes 10 and 12 together must leave the bitmap as both the image's drawable and its
        // background. Code 11 then replaces the background with the given drawable.
        DispatchRunnable(10, bitmap, widget).run()
        DispatchRunnable(12, bitmap, widget).run()
        assertEquals(bitmap, (image.drawable as BitmapDrawable).bitmap)
        assertEquals(bitmap, (image.background as BitmapDrawable).bitmap)
        val drawable = BitmapDrawable(app.resources, bitmap)
        DispatchRunnable(11, drawable, widget).run()
        assertEquals(drawable, image.background)
        val caller = Thread.currentThread()
        val broken = FrameDecoder(java.nio.ByteBuffer.allocate(2))
        DispatchRunnable(15, caller, broken).run()
        assertEquals(FrameDecoder.w, broken.n)
        val parkStart = System.nanoTime()
        // A park returns at once when the thread already holds an unpark permit. Returning well
        // under the 5 s timeout shows that running code 15 on the caller thread unparked it.
        java.util.concurrent.locks.LockSupport.parkNanos(5e9.toLong())
        assertTrue(System.nanoTime() - parkStart < 4e9)
        // GIF stores width and height as little-endian 16-bit values at offsets 6 to 9, so this
        // header describes 3 by 4.
        val header = java.nio.ByteBuffer.wrap("GIF89a\u0003\u0000\u0004\u0000".toByteArray())
        val decoder = FrameDecoder(header)
        DispatchRunnable(15, caller, decoder).run()
        // The width byte changes to 9 after code 15 has run. The rectangle still reads 3 by 4, so
        // code 16 did not decode the header again.
        header.put(6, 9)
        DispatchRunnable(16, caller, decoder).run()
        assertEquals(Rect(0, 0, 3, 4), decoder.n)
    }
}
