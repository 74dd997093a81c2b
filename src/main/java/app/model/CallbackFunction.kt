/*
 * Runs one of many unrelated actions from a single function-typed callback. Each instance pairs a
 * target object with an integer kind, and invoke casts both the target and the argument to the
 * types that kind expects before acting. The kinds cover adapter and view updates,
 * gapless-playback chaining, showing message events, building serializer descriptors and
 * dependency-injection startup. The secondary constructor wraps a no-argument supplier as kind 9.
 * A target or argument of the wrong type fails with ClassCastException when invoke runs, not at
 * construction, and unmatched kinds return a string form of the argument.
 */
package app.model

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.collection.LongSparseArray
import androidx.core.text.HtmlCompat

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.belvinex.music.App
import com.belvinex.music.R
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity
import com.belvinex.music.adapter.HomeAdapter
import com.belvinex.music.adapter.album.AlbumAdapter
import com.belvinex.music.adapter.artist.ArtistAdapter
import com.belvinex.music.adapter.song.SongAdapter
import com.belvinex.music.db.SongEntity
import com.belvinex.music.dialogs.DeleteSongsDialog
import com.belvinex.music.fragments.artists.AbsArtistDetailsFragment
import com.belvinex.music.fragments.backup.BackupFragment
import com.belvinex.music.fragments.base.AbsRecyclerViewFragment
import com.belvinex.music.fragments.genres.GenreDetailsFragment
import com.belvinex.music.fragments.player.full.FullPlayerFragment
import com.belvinex.music.model.Artist
import com.belvinex.music.network.model.LastFmArtist
import com.belvinex.music.util.logD
import com.belvinex.music.util.logE
import com.belvinex.music.util.RetroUtil
import com.belvinex.shared.subscribe.RestoreFragment
import com.belvinex.shared.ui.base.BaseActivity
import com.belvinex.shared.ui.dialog.ProgressBottomDialog
import com.belvinex.shared.ui.dialog.ProgressDialogHelper

import di.appModules
import event.Event
import extensions.show
import glide.GlideExtension
import mapping.toSong
import playback.GaplessPlayer
import restore.RestoreResult
import result.Failure
import result.LoadResult
import result.Loading
import result.Success

import g5.B_2
import g5.h0_2
import g5.t0_2
import g5.u0_2


import kotlin.NoWhenBranchMatchedException

import org.koin.core.logger.Level

/**
 * Single-argument callback that runs one of several actions on [target], chosen by [kind].
 */
class CallbackFunction(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 9 calls the stored lambda with no argument, so whatever is passed to invoke is ignored.
     */
    constructor(supplier: () -> Any?) : this(
        target = supplier,
        kind = 9
    )

    /**
     * Branches do not share one result type: most return Unit, but some return the underlying
     * call's result or a built string.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        // Kind 0 hands the argument, cast to LongSparseArray, to the consumer target.
        0 -> {
            (target as LongSparseArrayConsumer).accept(o as LongSparseArray<*>)
            Unit
        }
        // Kind 1 ignores the argument and dismisses the dialog target.
        1 -> (target as DeleteSongsDialog).dismiss()
        // Kind 2 receives whether a next track should be chained: true links the current
        // MediaPlayer to the prepared next one, and false discards the next player.
        2 -> {
            val player = target as GaplessPlayer
            val next = o as Boolean
            if (next) {
                try {
                    // Both exceptions setNextMediaPlayer can throw are handled the same way: log,
                    // release the next player, and null the field so a released player is never
                    // chained or reused.
                    player.currentPlayer.setNextMediaPlayer(player.nextPlayer)
                }
                catch (e: IllegalArgumentException) {
                    Log.e("o", "setNextDataSource: setNextMediaPlayer()", e)
                    player.nextPlayer?.let {
                        it.release()
                        player.nextPlayer = null
                    }
                }
                catch (e: IllegalStateException) {
                    Log.e("o", "setNextDataSource: setNextMediaPlayer()", e)
                    player.nextPlayer?.let {
                        it.release()
                        player.nextPlayer = null
                    }
                }
            }
            else player.nextPlayer?.let {
                it.release()
                player.nextPlayer = null
            }
            Unit
        }
        // Kind 3 passes the Boolean to the stored one-argument lambda and discards its result.
        3 -> {
            (target as (Boolean) -> Any?)(o as Boolean)
            Unit
        }

        // Kind 4 reacts to the artist-info load state: loading and failure are only logged, and
        // success fills the biography and stats.
        4 -> {
            val result = o as LoadResult // Load, Error or Complete
            val fragment = target as AbsArtistDetailsFragment
            when (result) {
                is Loading -> logD(fragment, "Loading")  // Load
                is Failure -> logE(fragment, "Error")    // Error
                is Success -> { // Complete
                    val artist = result.data as LastFmArtist?
                    artist?.let {
                        artist.artist?.bio?.content?.let { content ->
                            if (content.trim { it <= ' ' }.isNotEmpty()) {
                                val binding = fragment._binding!!
                                with (binding.fragmentArtistContent) {
                                    biographyText.visibility = View.VISIBLE
                                    biographyTitle.visibility = View.VISIBLE
                                    val spanned = HtmlCompat.fromHtml(
                                        content, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null
                                    )
                                    // The parsed biography is stored on the fragment, not just
                                    // shown; the null check after this block depends on it.
                                    fragment.biography = spanned
                                    biographyText.text = spanned
                                    // Stats appear only when the listener string is non-empty, and
                                    // both counts are parsed with toFloat; for example "1500"
                                    // becomes 1500.0f before formatValue, while a non-numeric
                                    // string throws NumberFormatException.
                                    if ((artist.artist.stats.listeners as String).isNotEmpty()) {
                                        listeners.show()
                                        listenersLabel.show()
                                        scrobbles.show()
                                        scrobblesLabel.show()
                                        listeners.text = RetroUtil.formatValue(
                                            (artist.artist.stats.listeners as String).toFloat()
                                        )
                                        scrobbles.text = RetroUtil.formatValue(
                                            (artist.artist.stats.playcount as String).toFloat()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // If no biography was set (null data, missing or blank content) and a language
                    // is set, the biography is requested again for the artist's name, with null as
                    // the second argument.
                    if (fragment.biography == null && fragment.language != null)
                        fragment.loadBiography(fragment.artist.name, null)
                }
            }
            Unit
        }
        // Kind 5 copies the backups into a new ArrayList, so later changes to the source list do
        // not reach the adapter; an empty list clears it, and a null adapter means nothing
        // happens.
        5 -> {
            val backups = o as List<Nothing>
            val adapter = (target as BackupFragment).backupAdapter
            if (backups.isNotEmpty()) {
                adapter?.let {
                    it.dataSet = ArrayList(backups)
                    it.notifyDataSetChanged()
                }
            } else { adapter?.let {
                it.dataSet = ArrayList(emptyList())
                it.notifyDataSetChanged()
            } }
            Unit
        }
        // Kind 6 sets the shuffle button's bottom margin to the given height; reassigning
        // layoutParams is what makes the view lay out again with it.
        6 -> {
            val height = o as Int
            val binding = (target as AbsRecyclerViewFragment<*, *>)._binding!!
            with(binding.shuffleButton.layoutParams as ViewGroup.MarginLayoutParams) {
                bottomMargin = height
                binding.shuffleButton.layoutParams = this
            }
        }
        // Kind 7 hides the progress indicator first, so it disappears even when the song list is
        // empty.
        7 -> {
            val songs = o as List<Nothing>
            (target as GenreDetailsFragment).run {
                _binding!!.progressIndicator.hide()
                if (songs.isNotEmpty()) songAdapter.swapDataSet(songs) else songAdapter.swapDataSet(listOf())
            }
            Unit
        }
        // Kind 8 replaces the home adapter's data and redraws every item.
        8 -> {
            val data = o as List<Nothing>
            val adapter = target as HomeAdapter
            adapter.dataSet  = data
            adapter.notifyDataSetChanged()
        }
        9 -> (target as () -> Any?)()
        // Kind 10 splits an IndexedValue into index and value for a two-argument predicate and
        // returns its Boolean.
        10 -> {
            val indexed = o as IndexedValue<*>
            (target as (Int, Any?) -> Boolean).invoke(indexed.index, indexed.value)
        }
        // Kind 11 casts the argument to Int and hands it to the target.
        11 -> (target as Q4.j).b(o as Int)
        // Kind 12 converts each SongEntity with toSong, keeping the order, before swapping the
        // list into the adapter.
        12 -> {
            val entities = o as List<SongEntity>
            (target as SongAdapter).swapDataSet(entities.map { it.toSong() })
            Unit
        }
        // Kind 13 swaps the artist list into the adapter unchanged.
        13 -> {
            (target as ArtistAdapter).swapDataSet(o as List<Artist>)
            Unit
        }
        14 -> {
            val data = o as List<Nothing>
            // This bare cast smart-casts target to AlbumAdapter for the lines after it.
            target as AlbumAdapter
            target.dataSet = data
            target.notifyDataSetChanged()
        }
        // Kind 15 leaves the restore screen only once the result reports completion; a null or
        // unfinished result leaves it open.
        15 -> {
            val restoreResult = o as RestoreResult?
            restoreResult?.let {
                if (restoreResult.isCompleted)
                    (target as RestoreFragment).parentFragmentManager.popBackStack()
            }
            Unit
        }
        16 -> {
            // Shows a message event that has not been handled yet.
            val dialogEvent = o as Event?
            dialogEvent?.let {
                // Reading an event marks it handled, so an event delivered more than once is shown
                // only the first time.
                val dialogInfo = if (dialogEvent.hasBeenHandled) null else {
                    dialogEvent.hasBeenHandled = true
                    dialogEvent.content
                }
                dialogInfo?.let {
                    // Dispatching on the ordinal means that reordering the MessageType constants
                    // changes which action runs.
                    val ordinal = it.type.ordinal
                    val activity = target as BaseActivity
                    val text = it.text
                    // Branches follow the order of the MessageType constants
                    when (ordinal) {
                        // Ordinals 0 and 2 show a string resource, and 1 and 3 show literal text;
                        // ordinal 3 throws if the text is null.
                        0 ->
                            Toast.makeText(activity, it.textRes, Toast.LENGTH_LONG).show()
                        1 ->
                            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                        2 ->
                            Snackbar.make(
                                activity.window.decorView.findViewById(android.R.id.content),
                                it.textRes, Snackbar.LENGTH_SHORT
                            ).show()
                        3 ->
                            Snackbar.make(
                                activity.window.decorView.findViewById(android.R.id.content),
                                text!!, Snackbar.LENGTH_SHORT
                            ).show()
                        // Ordinal 4 closes any progress dialog that is showing and opens a new one
                        // with the please-wait message, keeping at most one open through the
                        // shared helper. Exceptions are only printed, and nothing happens without
                        // a helper instance.
                        4 -> {
                            val helper = ProgressDialogHelper.getInstance()
                            if (helper != null) {
                                val msg = activity.resources.getString(R.string.please_wait)
                                try {
                                    val currentDialog = helper.dialog
                                    if (currentDialog != null && currentDialog.isShowing) {
                                        currentDialog.dismiss()
                                        helper.dialog = null
                                    }
                                    val progressDialog = ProgressBottomDialog(activity)
                                    helper.dialog = progressDialog
                                    progressDialog.binding.message.text = msg
                                    progressDialog.show()
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                        }
                        // Ordinal 5 closes the progress dialog through the shared helper, if one
                        // exists.
                        5 ->
                            ProgressDialogHelper.getInstance()?.let { ProgressDialogHelper.dismissDialog(it) }
                        // Ordinals 6 and 7 take no action; any higher ordinal throws.
                        6, 7 -> {
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            Unit
        }
        // Kind 17 adds "type" and then "value" to the builder, labelling the value with the
        // target's simple class name, so a class named Track gives
        // "kotlinx.serialization.Polymorphic<Track>", and then copies the target's b onto the
        // builder.
        17 -> {
            val builder = o as e5.a_2
            e5.a_2.a(builder, "type", t0_2.b)
            val serializer = target as c5.d
            e5.a_2.a(builder, "value",
                P4.m.g(
                    "kotlinx.serialization.Polymorphic<${serializer.a.simpleName}>",
                    e5.j.e, arrayOf<e5.g_2>()
                )
            )
            builder.b = serializer.b
            Unit
        }
        18 -> {
            val artist = o as Artist
            if (artist.id != -1L) {
                val request = (target as FullPlayerFragment).run {
                    Glide.with(requireActivity())
                        .load(GlideExtension.getArtistModel(artist))
                }
                GlideExtension.artistImageOptions(request, artist).into(target._binding!!.artistImage)
            }
            Unit
        }
        // Kinds 19 and 21 return a "X: Y" string taken from the target's entries at the given
        // index; an out-of-range index throws.
        19 -> {
            val index = o as Int
            with(target as e5.h_2) {
                "${f_3[index]}: ${(g[index].a())}"
            }
        }
        // Kind 20 copies the target's b onto the builder.
        20 -> {
            val builder = o as e5.a_2
            with(target as B_2) {
                builder.b = b
            }
        }
        21 -> {
            val index = o as Int
            with(target as h0_2) {
                "${e[index]}: ${(h(index).a())}"
            }
        }
        // Kind 22 adds elements named first, second and third in that order.
        22 -> {
            val builder = o as e5.a_2
            with(target as u0_2) {
                e5.a_2.a(builder, "first", a.a())
                e5.a_2.a(builder, "second", b.a())
                e5.a_2.a(builder, "third", c_3.a())
            }
            Unit
        }
        // Kind 23 runs at dependency-injection startup: it passes the App to a helper from the
        // Koin Android extension package, then loads appModules. When INFO logging is enabled, the
        // load is timed and dividing nanoseconds by 1E06 gives milliseconds, so 2,500,000 ns logs
        // as 2.5 ms; otherwise the modules load untimed.
        23 -> {
            val koinApplication = o as J5.b
            org.koin.android.ext.koin.a_2.a(koinApplication, target as App)
            val modules = appModules
            val koin = koinApplication.a
            val level = Level.INFO
            if (koin.c.q(level)) {
                val start = System.nanoTime()
                koin.d(modules, koinApplication.b)
                val duration = (System.nanoTime() - start) / 1E06
                val message = "Started " + koin.b.c_3.size +
                        " definitions in " + duration + " ms"
                o1.a_2.k(level, message)
            } else {
                koin.d(modules, koinApplication.b)
            }
            Unit
        }
        // Kind 24 stores the new horizontal margin before calling the position update, so the
        // update runs after the value has changed.
        24 -> {
            val margin = o as Int
            with(target as AbsSlidingMusicPanelActivity) {
                horizontalMargin = margin
                updateFloatingActionButtonsPosition()
            }
            Unit
        }
        else -> {
            // For any other kind, returns "(this Collection)" when the argument is the target
            // itself, and otherwise its toString, which gives "null" for null.
            if (o === target) "(this Collection)" else o.toString()
        }
    }
}
