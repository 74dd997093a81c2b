package com.belvinex.music.service.notification

import android.app.*
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.notification.NotificationTarget
import com.belvinex.music.R
import com.belvinex.music.model.Song
import images.BitmapWrapper
import images.CoverArt

/** The media notification; NotificationTarget styles its two views once the art is loaded. */
class PlayingNotificationClassic(val context: Context) : NotificationCompat.Builder(context, "playing") {
    var primaryColor = 0
    var isPlaying = false

    init {
        context.getSystemService(NotificationManager::class.java)
            ?.createNotificationChannel(NotificationChannel("playing", context.getString(R.string.playing), NotificationManager.IMPORTANCE_LOW))
        setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
    }

    fun update(song: Song, isPlaying: Boolean, onUpdated: () -> Unit) {
        this.isPlaying = isPlaying
        setColorized(false)
        setCustomContentView(RemoteViews(context.packageName, R.layout.notification_classic))
        setCustomBigContentView(RemoteViews(context.packageName, R.layout.notification_classic))
        for (v in listOf(contentView, bigContentView)) {
            v.setTextViewText(R.id.notification_title, song.title)
            v.setTextViewText(R.id.notification_text, song.artistName)
            v.setTextViewText(R.id.notification_text2, song.albumName)
        }
        val target = NotificationTarget(128, this, onUpdated)
        CoverArt.load(song.data, 128)?.let { target.h(BitmapWrapper(it), null) } ?: target.d(null)
    }
}
