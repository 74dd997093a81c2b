// Stand-in for the bytedance ad SDK (TTAdSdk entry and loader, AdSlot, ad types): offline, every load answers "no ad".
package com.bytedance.sdk.openadsdk

import android.content.Context
import app.bindings.ActionRunnable
import java.util.UUID
import runtime.AppHolder

interface TTNativeExpressAd

interface CSJSplashAd

class AdSlot(@JvmField val codeId: String, @JvmField val userId: String?) {
    @JvmField val requestId: String = UUID.randomUUID().toString()
}

fun interface AdListener {
    fun onError(code: Int, message: String)
}

object TTAdSdk {
    const val NO_AD = 20001
    @JvmStatic val requests: MutableList<AdSlot> = java.util.Collections.synchronizedList(ArrayList())

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext ?: context
        if (AppHolder.context === app) return
        AppHolder.context = app
        Thread(ActionRunnable(app, 12)).start()
    }

    @JvmStatic
    fun loadAd(slot: AdSlot, listener: AdListener) {
        requests.add(slot)
        listener.onError(NO_AD, "no ad")
    }
}
