package app.misc

import M.z_2

import T.n_2
import T.y_2

import android.graphics.Bitmap
import android.util.Log
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.tapadoo.alerter.Alert
import com.belvinex.music.util.RetroColorUtil
import com.belvinex.shared.ui.dialog.DialogManager

import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import okhttp3.Protocol
import okio.Buffer

import v3.BitmapPaletteWrapper

/**
 * The kind is only stored here; none of the methods below read it.
 */
class MiscHelper(
    @JvmField val kind: Int,
) : h0.c<Any>,
    ViewPropertyAnimatorListener,
    n_2<Bitmap, BitmapPaletteWrapper>,
    K.k<GifDrawable>,
    Z.g_2,
    Z.f,
    h0.f<Any>,
    f2.a_2<Any>,
    v.b {
    /**
     * Both arguments are ignored, and this constructor always uses kind 16.
     */
    constructor(owner: r1.a_2, manager: FragmentManager) : this(16)

    companion object {
        /**
         * Function to return the protocol strings of a list of Protocols used by OkHttp3.
         *
         * @param protocols The list of Protocols we want the strings for.
         * @return The list of protocol strings.
         */
        @JvmStatic
        fun toProtocolNames(protocols: List<*>): ArrayList<String?> {
            // Strip out HTTP/1.0
            val names = protocols.filter { (it as Protocol) !== Protocol.HTTP_1_0 }.map { it.toString() }
            return ArrayList<String?>(names)
        }

        /**
         * Function to encode a list of protocol strings into a buffer of bytes.
         *
         * @param protocols The protocol strings to encode.
         * @return The buffer containing the encoded protocol strings.
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<*>): ByteArray {
            val out = Buffer()
            for (protocol in toProtocolNames(protocols)) {
                // Each name is preceded by its length, so "h2" is written as 2 followed by "h2".
                // The length counts chars, which matches the byte count only for ASCII names.
                out.writeByte(protocol!!.length)
                out.writeUtf8(protocol)
            }
            return out.readByteArray(out.size)
        }

        /**
         * Fades out every alert attached to the stored container,
         * if the container is still available.
         */
        @JvmStatic
        fun dismissAlerts() {
            // If no container is available, just return.
            val containerView = i2.c.b?.get()
            if (containerView != null) {
                val childCount = containerView.childCount
                var childIndex = 0
                while (childIndex <= childCount) {
                    val view = containerView.getChildAt(childIndex)

                    // If its an attached alert, fade it out
                    if (view is Alert && view.windowToken != null) {
                        // Only alerts still attached to a window are faded. The end action runs
                        // once alpha reaches zero.
                        ViewCompat.animate(view).alpha(0f).withEndAction(i2.b(view, 2))
                    }
                    childIndex++
                }
            }
        }

        /**
         * @param url The url to connect to.
         * @return An [t0.b] which is the connection to the URL
         * @throws IOException Exception thrown while trying to open the connection.
         */
        @JvmStatic
        fun openConnection2(url: String): t0.b {
            // URLs whose scheme does not yield an HttpURLConnection, such as file:, fail this
            // cast. connect() can throw IOException.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestMethod("GET")
            connection.connect()
            return t0.b(connection)
        }

        /**
         * @return `true` if application runs in Dalvik VM; `false` otherwise.
         */
        @JvmStatic
        fun isDalvik(): Boolean {
            // The literal is on the left of the comparison, so a missing property gives false
            // rather than an exception.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }

    /**
     * The getter locks the DialogManager class, which every helper shares, so that two threads
     * cannot both see null and create separate instances.
     */
    val dialogInstance: DialogManager?
        /**
         * @return The shared dialog instance, created on first use.
         */
        get() = synchronized(DialogManager::class.java) {
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance
        }

    /**
     * Function that calls onStart on the listener right away.
     *
     * @param listener The listener to start.
     */
    override fun o(listener: Z.i) {
        listener.onStart()
    }

    /**
     * Called when the animation operation has ended.
     *
     * @param view The view that we are running the animation on.
     */
    override fun onAnimationEnd(view: View) {
        // The listener is cleared so this handler does not fire on later animations of the same
        // view. The translation is reset to zero so the view ends at its laid-out position.
        ViewCompat.animate(view).setListener(null)
        view.translationX = 0f
        view.translationY = 0f
    }

    /**
     * Called when the animation operation is starting.
     *
     * @param view The view that we are running the animation on.
     */
    override fun onAnimationStart(view: View) {
    }

    /**
     * Called when the animation operation is cancelled.
     *
     * @param view The view that we are running the animation on.
     */
    override fun onAnimationCancel(view: View) {
    }

    /**
     * A write failure returns false instead of throwing. A warning is logged only if the
     * GifEncoder tag allows it.
     */
    override fun g(data: z_2<GifDrawable>, file: File, options: K.i): Boolean {
        val drawable = data.get()
        try {
            g0.c.d(drawable.a.a.a.d.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    override fun l(resource: z_2<Bitmap>, options: K.i): z_2<BitmapPaletteWrapper> {
        val bitmap = resource.get()
        // The palette comes from the same bitmap, and both are wrapped together.
        val palette = RetroColorUtil.generatePalette(bitmap)
        return y_2(BitmapPaletteWrapper(bitmap, palette), 4)
    }

    override fun c(options: K.i): EncodeStrategy {
        // The source data is always what gets encoded, whatever the options.
        return EncodeStrategy.SOURCE
    }

    override fun b(): G.a_2<Any> {
        throw IllegalStateException("not implemented")
    }

    override fun i(data: Any) {
    }

    override fun h() {
    }

    override fun d(): Any {
        try {
            // A new SHA-256 digest is created on every call. A missing algorithm is rethrown
            // unchecked.
            return O.j(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun m(): Float {
        return 0f
    }

    override fun j(): Float {
        return 1f
    }

    override fun a(f: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun e(f: Float): Boolean {
        return false
    }

    override fun k(pool: N.c, bitmap: Bitmap) {
    }

    override fun n(listener: Z.i) {
    }

    override fun f(activity: FragmentActivity) {
    }

    override fun isEmpty(): Boolean {
        // This always reports empty.
        return true
    }
}
