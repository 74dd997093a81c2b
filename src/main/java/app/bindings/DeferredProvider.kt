/*
 * Acts as a zero-argument function whose result depends on an integer tag fixed at construction.
 * Depending on the tag, it builds Koin parameter holders from detail fragments' navigation
 * arguments, inflates view bindings for two activities, or wraps an activity or playback session
 * in a callback. It can also return the target itself or an iterator over it, or hand the target
 * to the helpers used by tags 7 to 10. Each call to invoke evaluates the branch again, so bindings
 * and callbacks are new objects every time. The target must have the type its tag expects, and a
 * mismatch fails with ClassCastException only when invoked, not at construction.
 */
package app.bindings

import O4.p
import P4.m
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.belvinex.music.R
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity
import com.belvinex.music.fragments.albums.AlbumDetailsFragment
import com.belvinex.music.fragments.artists.AlbumArtistDetailsFragment
import com.belvinex.music.fragments.artists.ArtistDetailsFragment
import com.belvinex.music.fragments.genres.GenreDetailsFragment
import com.belvinex.music.fragments.playlists.PlaylistDetailsFragment
import com.belvinex.share.databinding.BelvinexActivityStoreBinding
import com.belvinex.share.databinding.BelvinexActivityWebviewBinding
import com.belvinex.shared.subscribe.StoreActivity
import com.belvinex.shared.ui.webview.WebViewActivity
import e5.l
import g5.B_2
import g5.O_2
import g5.f0_2
import app.model.CallbackFunction
import org.koin.core.parameter.parametersOf
import panels.SlidingPanelCallback
import playback.PlaybackSession
import playback.SessionCallback

/** Supplies the value selected by [tag] for [target] when invoked. */
@Suppress("UNCHECKED_CAST")
class DeferredProvider(
    @JvmField val target: Any,
    @JvmField val tag: Int,
) : () -> Any? {
    /**
     * Tags 0 to 13 are matched exactly, and every other value, including negatives, falls through
     * to the SessionCallback branch.
     */
    override fun invoke(): Any? {
        return when (tag) {
            0 -> parametersOf((target as AlbumDetailsFragment).args.albumId)
            // The null fills the first parameter position, so the artist name is second. Tag 2
            // fills the same two positions the other way round, with the id first and null second.
            1 -> parametersOf(null, (target as AlbumArtistDetailsFragment).args.artistName)
            2 -> {
                val fragment = target as ArtistDetailsFragment
                parametersOf(fragment.args.artistId, null)
            }
            3 -> parametersOf((target as GenreDetailsFragment).args.genre)
            // Returns the target unchanged.
            4 -> target
            5 -> {
                // Inflates with no parent and without attaching, so the root gets no layout params
                // from a container. The root must be a FrameLayout or the cast throws.
                val view = (target as StoreActivity).layoutInflater.inflate(R.layout.belvinex_activity_store, null, false)
                    ?: throw NullPointerException("rootView")
                BelvinexActivityStoreBinding(view as FrameLayout)
            }
            6 -> {
                val view = (target as WebViewActivity).layoutInflater.inflate(R.layout.belvinex_activity_webview, null, false)
                // Id of the child view that is checked next, reported if it is missing
                var missingId = R.id.progressIndicator
                // Required children are checked in order, and the first missing one ends the
                // search. For example, if the indicator is found but the web view is not, the
                // throw is reached with missingId already set to R.id.webView, so the message
                // names the web view.
                val indicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.progressIndicator)
                if (indicator != null) {
                    missingId = R.id.webView
                    val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                    if (webView != null) {
                        return BelvinexActivityWebviewBinding(view as ConstraintLayout, indicator, webView)
                    }
                }
                // getResourceName turns the numeric id into its full resource name for the error
                // message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            7 -> {
                // The serial name string, an empty array and a CallbackFunction holding the
                // serializer with tag 17 are passed to m.f. The result is then passed to e5.b
                // together with serializer.a.
                val serializer = target as c5.d
                val descriptor = m.f(
                    "kotlinx.serialization.Polymorphic", e5.c.e, arrayOf<e5.g_2>(),
                    CallbackFunction(serializer, 17)
                )
                e5.b(descriptor, serializer.a)
            }
            // Only the first element is read. An empty list throws IndexOutOfBoundsException, and
            // a first element that is not O_2 throws ClassCastException.
            8 -> ((target as ArrayList<p>)[0] as O_2).b()
            9 -> {
                val descriptor = target as e5.h_2
                f0_2.e(descriptor, descriptor.k_2)
            }
            10 -> m.f("kotlin.Unit", l.h, arrayOf<e5.g_2>(), CallbackFunction(target as B_2, 20))
            11 -> {
                val fragment = target as PlaylistDetailsFragment
                parametersOf(fragment.args.playlistId)
            }
            // Each invoke creates a new SlidingPanelCallback, and the default branch does the same
            // for SessionCallback.
            12 -> SlidingPanelCallback(target as AbsSlidingMusicPanelActivity)
            // The iterator indexes into the array itself, so it sees later writes to elements it
            // has not reached yet.
            13 -> (target as Array<Any?>).iterator()
            else -> SessionCallback(target as PlaybackSession)
        }
    }
}
