/*
 * Confirmation dialog that lists the songs' titles. On Delete it removes each song's media-store
 * entry and its file on the IO dispatcher, then calls the done callback with the list back in the
 * fragment's lifecycle scope. The song list is set by create.
 */
package com.belvinex.music.dialogs

import android.app.AlertDialog
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.model.CallbackFunction
import com.belvinex.music.model.Song
import com.lvxingetch.musicplayer.R
import java.io.File
import kotlinx.coroutines.*

class DeleteSongsDialog : DialogFragment() {
    var songs: List<Song> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle("Delete songs?").setMessage(songs.joinToString("\n") { it.title })
        .setPositiveButton("Delete", null).setNegativeButton(R.string.action_cancel, null).create().apply {
            // The positive button gets its listener after the dialog is shown, replacing the
            // builder's null one. A tap then runs delete instead of the dialog closing by itself.
            setOnShowListener { getButton(-1).setOnClickListener { delete(CallbackFunction(this@DeleteSongsDialog, 1)) } }
        }

    private fun delete(onDone: (Any?) -> Any?) {
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                for (song in songs) {
                    // An exception from the media store delete is caught, so the file delete still
                    // runs. The loop goes on to the next song whatever either delete returns.
                    runCatching { resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", arrayOf(song.id.toString())) }
                    File(song.data).delete()
                }
            }
            onDone(songs)
        }
    }

    companion object {
        @JvmStatic fun create(songs: List<Song>) = DeleteSongsDialog().also { it.songs = songs }
    }
}
