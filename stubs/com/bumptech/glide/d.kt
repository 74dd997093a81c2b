// Stand-in for minified static helpers (com.bumptech.glide.d): the ad SDK's log upload.
package com.bumptech.glide

object d {
    @JvmStatic
    fun v(url: String, body: String, gzip: Boolean) = runtime.AppHolder.uploader.upload(url, body, gzip)
}
