// Stand-in for the ad SDK plugin's storage helper (minified api.plugin.ud_2): the cache directory of a context.
package com.bytedance.sdk.openadsdk.api.plugin

import android.content.Context
import java.io.File

object ud_2 {
    @JvmStatic fun ud(context: Context?): File = context!!.cacheDir
}
