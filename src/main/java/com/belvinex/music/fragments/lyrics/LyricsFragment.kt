/*
 * Keeps the lyrics in step with the player. A PlayerStateReceiver whose callback reloads the
 * lyrics is registered in onViewCreated and unregistered in onDestroyView. A Runnable posted to
 * the view passes the playback position to LrcView every 250 ms until the view goes or
 * onDestroyView removes it. loadLyrics picks the synced or plain view from what LrcView.parse
 * returns.
 */
package com.belvinex.music.fragments.lyrics

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belvinex.music.R
import com.belvinex.music.fragments.player.PlayerStateReceiver
import com.belvinex.music.lyrics.LrcView
import playback.PlayerRemote
import java.io.File

/** The song's lyrics from the .lrc or .txt file beside it: synced ones follow playback, others show as text. */
class LyricsFragment : Fragment(R.layout.fragment_lyrics) {
    enum class LyricsType { SYNCED_LYRICS, NORMAL_LYRICS }

    var lyricsType = LyricsType.NORMAL_LYRICS
    private val receiver = PlayerStateReceiver { loadLyrics() }
    /**
     * Reposts itself every 250 ms while a view exists; once view is null the loop ends.
     */
    private val ticker: Runnable = Runnable {
        view?.run {
            requireViewById<LrcView>(R.id.lrc).updateTime(PlayerRemote.songProgressMillis.toLong())
            postDelayed(ticker, 250)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        receiver.register(requireContext())
        loadLyrics()
        view.post(ticker)
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(receiver)
        // Removing the pending ticker stops the loop for this view.
        requireView().removeCallbacks(ticker)
        super.onDestroyView()
    }

    private fun loadLyrics() {
        val view = view ?: return
        // Strips the last extension: "/m/a.mp3" becomes "/m/a"; a path with no dot stays whole.
        val path = PlayerRemote.currentSong.data.substringBeforeLast('.')
        // .lrc is tried before .txt; an empty path or no such file gives null text.
        val text = listOf(".lrc", ".txt").map { File(path + it) }.firstOrNull { path.isNotEmpty() && it.isFile }?.readText()
        val lines = LrcView.parse(text)
        // Synced only when the parse yields lines.
        lyricsType = if (lines.isEmpty()) LyricsType.NORMAL_LYRICS else LyricsType.SYNCED_LYRICS
        val lrcView = view.requireViewById<LrcView>(R.id.lrc)
        val normal = view.requireViewById<TextView>(R.id.normal_lyrics)
        // The branch comes from LyricsTypeSwitchMap at the type's ordinal: 1 sets the synced
        // lines, 2 the plain text or the no-lyrics string.
        when (LyricsTypeSwitchMap.`$SwitchMap$com$belvinex$music$fragments$lyrics$LyricsFragment$LyricsType`[lyricsType.ordinal]) {
            1 -> lrcView.setLyrics(lines)
            2 -> normal.text = text ?: getString(R.string.no_lyrics)
        }
        // Visibility follows the parsed lines, not the branch taken.
        lrcView.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        normal.visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
    }
}
