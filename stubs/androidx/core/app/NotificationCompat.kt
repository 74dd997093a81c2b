// Stand-in for androidx NotificationCompat.Builder.
package androidx.core.app

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

class NotificationCompat {
    open class Builder(@JvmField val mContext: Context, private val channelId: String) {
        private var icon = 0
        private var color = 0
        private var colorized = false
        lateinit var contentView: RemoteViews
        lateinit var bigContentView: RemoteViews

        fun setSmallIcon(icon: Int) = apply { this.icon = icon }
        fun setColor(argb: Int) = apply { color = argb }
        fun getColor() = color
        fun setColorized(colorize: Boolean) = apply { colorized = colorize }
        fun setCustomContentView(views: RemoteViews) = apply { contentView = views }
        fun setCustomBigContentView(views: RemoteViews) = apply { bigContentView = views }
        /**
         * Throws unless both custom views were set, while the library builds without them.
         */
        fun build(): Notification = Notification.Builder(mContext, channelId).setSmallIcon(icon).setColor(color).setColorized(colorized)
            .setCustomContentView(contentView).setCustomBigContentView(bigContentView).build()
    }
}
