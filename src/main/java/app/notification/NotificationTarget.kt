/*
 * Turns an album-art load result into the classic playing notification's compact and expanded
 * views. The success, error and placeholder callbacks all lead into update, which sets the image
 * or default art and then picks colors. Below S it paints the background itself; on S+ it either
 * colorizes the notification or follows the system dark mode. setTextColors then colors the text
 * and button icons. onFinished runs last on every path.
 */
package app.notification

import P4.m

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

import com.belvinex.music.R
import com.belvinex.music.appthemehelper.util.ATHUtil
import com.belvinex.music.appthemehelper.util.ColorUtil
import com.belvinex.music.appthemehelper.util.MaterialValueHelper
import com.belvinex.music.appthemehelper.util.VersionUtils
import com.belvinex.music.service.notification.PlayingNotificationClassic
import com.belvinex.music.util.PreferenceUtil
import com.belvinex.music.util.color.MediaNotificationProcessor

import extensions.isSystemInDarkMode
import images.BitmapWrapper

class NotificationTarget(
    size: Int,
    private val notification: PlayingNotificationClassic,
    private val onFinished: () -> Unit
) : d0.b(size, size) {
    /**
     * The cast assumes the resource is a BitmapWrapper and throws ClassCastException otherwise;
     * the background color is taken from MediaNotificationProcessor run on the same bitmap.
     */
    override fun h(resource: Any, transition: e0.c?) {
        val bitmap = (resource as BitmapWrapper).bitmap
        update(bitmap, MediaNotificationProcessor(notification.context, bitmap).backgroundColor)
    }

    /**
     * Error and placeholder paths both show the default art over the theme's colorSurface, with
     * Color.WHITE as the fallback when the attribute cannot be resolved.
     */
    override fun d(errorDrawable: Drawable?) {
        update(null, ATHUtil.resolveColor(notification.context, com.google.android.material.R.attr.colorSurface, Color.WHITE))
    }

    override fun j(placeholder: Drawable?) {
        update(null, ATHUtil.resolveColor(notification.context, com.google.android.material.R.attr.colorSurface, Color.WHITE))
    }

    /**
     * backgroundColor stays untouched for the S+ branch, while finalBackgroundColor may be
     * replaced by colorSurface in the pre-S branch.
     */
    private fun update(bitmap: Bitmap?, backgroundColor: Int) {
        var finalBackgroundColor = backgroundColor

        // Both layouts get the same image so the collapsed and expanded views match.
        if (bitmap != null) {
            notification.run {
                contentView.setImageViewBitmap(R.id.notification_image, bitmap)
                bigContentView.setImageViewBitmap(R.id.notification_image, bitmap)
            }
        } else {
            notification.run {
                contentView.setImageViewResource(R.id.notification_image, R.drawable.default_album_art)
                bigContentView.setImageViewResource(R.id.notification_image, R.drawable.default_album_art)
            }
        }

        // Before S the background is set here and the text follows its lightness; from S on no
        // background is set, only colorization or dark mode decides the text colors.
        if (!VersionUtils.hasS()) {
            // Notification background
            if (!PreferenceUtil.isColoredNotification) {
                // 使用 colorSurface 作为原始通知的背景色
                finalBackgroundColor = ATHUtil.resolveColor(notification.context, com.google.android.material.R.attr.colorSurface, Color.WHITE)
            }
            // setInt calls setBackgroundColor on the notification_background view by name, once
            // for each layout.
            notification.contentView.setInt(R.id.notification_background, "setBackgroundColor", finalBackgroundColor)
            notification.bigContentView.setInt(R.id.notification_background, "setBackgroundColor", finalBackgroundColor)

            // Text Color
            setTextColors(ColorUtil.isColorLight(finalBackgroundColor))
        } else {
            // S+
            if (PreferenceUtil.isColoredNotification) {
                // Text lightness is then read back through getColor instead of using
                // backgroundColor directly.
                notification.setColorized(true)
                notification.setColor(backgroundColor)

                // Text Color
                setTextColors(ColorUtil.isColorLight(notification.getColor()))
            } else {
                // Text Color
                setTextColors(!notification.context.isSystemInDarkMode())
            }
        }

        // Called after both views are fully updated on every branch, so the caller can rely on
        // them being ready.
        onFinished.invoke()
    }

    /**
     * Every caller passes true for a light background: a light extracted color, or the system not
     * being in dark mode. MaterialValueHelper picks the primary and secondary text colors from
     * this flag.
     */
    fun setTextColors(isDark: Boolean) {
        val textColorPrimary = MaterialValueHelper.getPrimaryTextColor(notification.context, isDark)
        val textColorSecondary = MaterialValueHelper.getSecondaryTextColor(notification.context, isDark)
        // primaryColor must be stored before the close icon below is built, since that icon reads
        // it back.
        notification.primaryColor = textColorPrimary

        // Each icon is built by m.q from a drawable and a text color and turned into a Bitmap for
        // the RemoteViews; the pause or play drawable depends on isPlaying.
        val smallPauseIcon = m.q(notification.context, if (notification.isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp, textColorPrimary).toBitmap()
        val smallNextIcon = m.q(notification.context, R.drawable.ic_skip_next_white_24dp, textColorPrimary).toBitmap()
        val smallPrevIcon = m.q(notification.context, R.drawable.ic_skip_previous_white_24dp, textColorPrimary).toBitmap()
        val smallCloseIcon = m.q(notification.mContext, R.drawable.ic_close_white_24dp, notification.primaryColor).toBitmap()

        notification.run {
            contentView.setTextColor(R.id.notification_title, textColorPrimary)
            contentView.setTextColor(R.id.notification_text, textColorSecondary)
            contentView.setTextColor(R.id.notification_text2, textColorSecondary)

            // The compact view gets next, previous and close icons but no play/pause icon.
            contentView.setImageViewBitmap(R.id.button_next, smallNextIcon)
            contentView.setImageViewBitmap(R.id.button_prev, smallPrevIcon)
            contentView.setImageViewBitmap(R.id.button_close, smallCloseIcon)

            bigContentView.setTextColor(R.id.notification_title, textColorPrimary)
            bigContentView.setTextColor(R.id.notification_text, textColorSecondary)
            bigContentView.setTextColor(R.id.notification_text2, textColorSecondary)

            // The play/pause button is set only in the expanded view: pause while playing, else play.
            bigContentView.setImageViewBitmap(R.id.button_toggle_play_pause, smallPauseIcon)
            bigContentView.setImageViewBitmap(R.id.button_next, smallNextIcon)
            bigContentView.setImageViewBitmap(R.id.button_prev, smallPrevIcon)
            bigContentView.setImageViewBitmap(R.id.button_close, smallCloseIcon)

            // The expand chevron uses the secondary text color in both layouts.
            val expandIcon = m.q(context, R.drawable.ic_expand_more_white_24dp, textColorSecondary).toBitmap()
            contentView.setImageViewBitmap(R.id.notification_expand, expandIcon)
            bigContentView.setImageViewBitmap(R.id.notification_expand, expandIcon)
        }
    }
}
