/*
 * Shared base of the player screens, tied to the view lifecycle. onViewCreated binds the views,
 * gives the back button its ClickHandler, puts the cover and lyrics-entry child fragments in place
 * and registers a receiver. From then on every song or play-state broadcast re-runs onSongChanged.
 * That method reads the current song from PlayerRemote, fills the title and artist, hands the
 * loaded art to the cover child and picks a background color from the art or from the theme. The
 * receiver is unregistered and binding cleared in onDestroyView, and onSongChanged does nothing
 * while binding is null.
 */
package com.belvinex.music.fragments.player

import android.animation.ValueAnimator
import android.content.*
import android.graphics.Bitmap
import android.os.*
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import app.playback.AnimationUpdateListener
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.appthemehelper.util.ATHUtil
import com.belvinex.music.service.MusicService
import com.belvinex.music.util.color.MediaNotificationProcessor
import images.CoverArt
import playback.PlayerRemote

/** A player theme: back (ClickHandler [backKind]), cover, lyrics entry, song; with a [colorChannel] the background follows the art. */
abstract class AbsPlayerFragment(private val backKind: Int, private val colorChannel: Int = -1) : Fragment(R.layout.fragment_player) {
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    var binding: FragmentPlayerBinding? = null
    /**
     * The color the previous song ended on, used as the start of the next animation; it is 0
     * before the first song.
     */
    private var lastColor = 0
    /**
     * Built once per fragment but registered again with each new view, so it must be unregistered
     * with each view as well.
     */
    private val receiver = PlayerStateReceiver { onSongChanged() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentPlayerBinding(view).apply { back.setOnClickListener(ClickHandler(this@AbsPlayerFragment, backKind)) }
        childFragmentManager.beginTransaction().replace(R.id.cover_container, PlayerAlbumCoverFragment())
            .replace(R.id.cover_lyrics_container, CoverLyricsFragment()).commitNow()
        // The receiver only reports later changes, so the screen is filled by hand on the next
        // line.
        receiver.register(requireContext())
        onSongChanged()
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(receiver)
        // Cleared after unregistering, so a late call to onSongChanged returns early.
        binding = null
        super.onDestroyView()
    }

    fun onSongChanged() {
        val binding = binding ?: return
        val song = PlayerRemote.currentSong
        binding.title.text = song.title
        binding.text.text = song.artistName
        // The result may be null, for example when the song has no art, and the code below handles
        // that case.
        val art = CoverArt.load(song.data, 512)
        (childFragmentManager.findFragmentById(R.id.cover_container) as? PlayerAlbumCoverFragment)?.showArt(art)
        // With no art, the theme's colorSurface is used instead of a color taken from the art.
        val color = art?.let { MediaNotificationProcessor(requireContext(), it).backgroundColor }
            ?: ATHUtil.resolveColor(requireContext(), com.google.android.material.R.attr.colorSurface, -1)
        // The background is animated only when the subclass passes a non-negative channel. With
        // the default of -1, nothing is animated.
        if (colorChannel >= 0) ValueAnimator.ofArgb(lastColor, color).apply { addUpdateListener(AnimationUpdateListener(this@AbsPlayerFragment, colorChannel)) }.start()
        // Stored even when nothing was animated, so a later animation starts from the last song's
        // color.
        lastColor = color
    }
}

/**
 * Looks up each view once by id; requireViewById throws if the layout lacks any of these ids.
 */
class FragmentPlayerBinding(root: View) {
    val colorBackground: View = root.requireViewById(R.id.color_background)
    val back: View = root.requireViewById(R.id.back)
    val title: TextView = root.requireViewById(R.id.song_title)
    val text: TextView = root.requireViewById(R.id.song_text)
}

/** The song's art; a tap opens the lyrics (ClickHandler 10). */
class PlayerAlbumCoverFragment : Fragment() {
    /**
     * The cover is a plain ImageView built in code, and its click is handled by ClickHandler kind
     * 10.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ImageView(requireContext()).apply { setOnClickListener(ClickHandler(this@PlayerAlbumCoverFragment, 10)) }

    /**
     * Does nothing when the fragment has no view yet or no longer has one. Null art shows the
     * default drawable.
     */
    fun showArt(art: Bitmap?) = (view as? ImageView)?.run { if (art != null) setImageBitmap(art) else setImageResource(R.drawable.default_album_art) }
}

/** The lyrics entry under the cover; a tap opens the lyrics (ClickHandler 9). */
class CoverLyricsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply {
            setText(R.string.lyrics)
            setOnClickListener(ClickHandler(this@CoverLyricsFragment, 9))
        }
}

/** Runs [onChange] on each song or play-state change the service broadcasts. */
class PlayerStateReceiver(private val onChange: () -> Unit) : BroadcastReceiver() {
    /**
     * Ignores the intent, so callers may invoke it directly with a null intent to force a refresh.
     */
    override fun onReceive(context: Context, intent: Intent?) = onChange()

    fun register(context: Context) {
        // One filter covers both actions, so a track change and a play/pause both trigger
        // onChange.
        val filter = IntentFilter(MusicService.META_CHANGED).apply { addAction(MusicService.PLAY_STATE_CHANGED) }
        // From API 33 the not-exported flag keeps the receiver to in-app broadcasts; MusicService
        // sends both actions with its own package set.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED) else context.registerReceiver(this, filter)
    }
}
