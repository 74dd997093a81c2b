// Stand-in for the ad SDK's ugeno Image widget (minified ugeno.widget.image.g_2), its image view (b) and its image-load callback (e_2).
package com.bytedance.adsdk.ugeno.widget.image

import android.content.Context
import android.view.View
import android.widget.ImageView

class b(context: Context) : ImageView(context)

class g_2(context: Context) {
    @JvmField val image = b(context)

    companion object {
        @JvmStatic fun fu(w: g_2): View = w.image
        @JvmStatic fun ht(w: g_2): View = w.image
        @JvmStatic fun ms(w: g_2): View = w.image
        @JvmStatic fun r(w: g_2): Context = w.image.context
    }
}

class e_2(@JvmField val b: g_2)
