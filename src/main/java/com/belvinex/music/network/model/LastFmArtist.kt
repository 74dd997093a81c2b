// Last.fm's artist.getinfo answer (read with gson) and the app's client, which asks the base URL set in the settings.
package com.belvinex.music.network.model

import com.belvinex.music.util.PreferenceUtil
import com.google.gson.Gson
import java.io.IOException
import okhttp3.*
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Every property has a default, so Kotlin gives these classes a no-arg constructor, and a field
 * missing from the JSON keeps its default.
 */
class LastFmArtist(val artist: Artist? = null) {
    class Artist(val bio: Bio? = null, val stats: Stats = Stats())

    class Bio(val content: String? = null)

    /**
     * Kept as the strings the JSON carries, not parsed to numbers.
     */
    class Stats(val listeners: String? = null, val playcount: String? = null)
}

object LastFmClient {
    /**
     * One client is built on first use and shared by all calls.
     */
    private val http by lazy { OkHttpClient() }

    /**
     * execute() blocks the calling thread until the response arrives.
     */
    fun artistInfo(name: String, lang: String?): LastFmArtist {
        // An empty base URL throws an IOException before any request; lang is added only when
        // non-null.
        val url = PreferenceUtil.lastFmBaseUrl.ifEmpty { throw IOException("No Last.fm base URL set") }.toHttpUrl().newBuilder()
            .addQueryParameter("method", "artist.getinfo").addQueryParameter("format", "json")
            .addQueryParameter("autocorrect", "1").addQueryParameter("artist", name)
            .apply { if (lang != null) addQueryParameter("lang", lang) }.build()
        // use closes the response whether parsing succeeds or throws.
        http.newCall(Request.Builder().url(url).build()).execute().use {
            // Any non-2xx status becomes an IOException carrying the code and message.
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.message}")
            return Gson().fromJson(it.body!!.charStream(), LastFmArtist::class.java)
        }
    }
}
