/*
 * The full player screen and its favourite control. FullPlayerFragment attaches
 * FullPlaybackControlsFragment as a child, and on each song or play-state broadcast it passes the
 * current song's artist to CallbackFunction 18. The controls fragment reads the current song's
 * favourite flag from MusicDatabase on every broadcast and lights or dims its view. The coroutine
 * class toggles that flag and then updates the same view on the main dispatcher. Both fragments
 * register their receiver in onViewCreated, run it once by hand so the view starts filled, and
 * unregister it in onDestroyView.
 */
package com.belvinex.music.fragments.player.full

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.model.CallbackFunction
import com.belvinex.music.R
import com.belvinex.music.db.MusicDatabase
import com.belvinex.music.fragments.player.PlayerStateReceiver
import com.belvinex.music.model.*
import kotlinx.coroutines.*
import playback.PlayerRemote
import kotlin.coroutines.Continuation

/** The full player: the artist's image (CallbackFunction 18) over the controls. */
class FullPlayerFragment : Fragment(R.layout.fragment_full_player) {
    /**
     * Non-null only while the view exists; the receiver checks it, so a late broadcast does
     * nothing.
     */
    var _binding: FragmentFullPlayerBinding? = null
    private val receiver = PlayerStateReceiver {
        if (_binding != null) PlayerRemote.currentSong.run { CallbackFunction(this@FullPlayerFragment, 18)(Artist(artistId, artistName)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentFullPlayerBinding(view)
        // A plain asynchronous commit is enough here, because nothing reads the child fragment
        // right away.
        childFragmentManager.beginTransaction().replace(R.id.controls_container, FullPlaybackControlsFragment()).commit()
        receiver.register(requireContext())
        // Called directly with a null intent so the artist image is set before any broadcast
        // arrives.
        receiver.onReceive(view.context, null)
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        _binding = null
        super.onDestroyView()
    }
}

class FragmentFullPlayerBinding(root: View) {
    val artistImage: ImageView = root.requireViewById(R.id.artist_image)
}

/** The full player's favourite star (FavoriteClickListener). */
class FullPlaybackControlsFragment : Fragment(R.layout.fragment_full_controls) {
    /**
     * Skips the update when there is no view; otherwise it reads the favourite state of whatever
     * song is current at that moment.
     */
    private val receiver = PlayerStateReceiver { view?.let { updateIsFavorite(MusicDatabase.getInstance(it.context).isFavorite(PlayerRemote.currentSong)) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener(FavoriteClickListener(this))
        receiver.register(requireContext())
        receiver.onReceive(view.context, null)
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        super.onDestroyView()
    }

    /**
     * A favourite is shown activated and fully opaque, and any other song at 0.4 alpha. Returns
     * null when there is no view.
     */
    fun updateIsFavorite(isFavorite: Boolean) = view?.run {
        isActivated = isFavorite
        alpha = if (isFavorite) 1f else .4f
    }
}

/** FavoriteClickListener's coroutine: toggles [song] in the favourites, then shows the new state. */
class `FullPlaybackControlsFragment$toggleFavorite$1`(
    private val fragment: FullPlaybackControlsFragment, private val song: Song, completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * requireContext throws if the fragment is not attached when this object is built.
     */
    private val database = MusicDatabase.getInstance(fragment.requireContext())

    override suspend fun invoke(scope: CoroutineScope) {
        // Songs with id -1, such as Song.emptySong, are never toggled.
        if (song.id == -1L) return
        val isFavorite = database.toggleFavorite(song)
        // The view is touched only on Dispatchers.Main, whatever dispatcher ran the toggle.
        withContext(Dispatchers.Main) { fragment.updateIsFavorite(isFavorite) }
    }
}
