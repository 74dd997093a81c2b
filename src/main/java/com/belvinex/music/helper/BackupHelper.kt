/*
 * Writes and reads backup zips under filesDir/Backups. createBackup stores the playlists as JSON,
 * each shared preference as a [type name, value] pair, and each file of the two image directories
 * as an entry prefixed by its directory name. restoreBackup reads the entries in stream order and
 * applies only those whose part is in the requested contents. For settings, the type name written
 * at backup time picks the editor call used on restore.
 */
package com.belvinex.music.helper

import android.content.Context
import com.belvinex.music.db.*
import com.belvinex.music.helper.BackupContent.*
import com.google.gson.*
import com.google.gson.reflect.TypeToken
import java.io.*
import java.util.zip.*

/** Backup files: zips of the playlists, the settings, custom artist images and user images. */
object BackupHelper {
    private val gson = Gson()

    // Keeps only the name and songs, not the id, so a restore matches playlists by name.
    private class PlaylistBackup(val name: String, val songs: List<SongEntity>)

    // mkdirs runs on every call, so the directory exists before any listing or writing.
    fun backupRootDir(context: Context) = File(context.filesDir, "Backups").apply { mkdirs() }
    fun customArtistImagesDir(context: Context) = File(context.filesDir, "custom_artist_images")
    fun userImagesDir(context: Context) = File(context.filesDir, "user_images")
    // Uses the same file name that PreferenceManager.getDefaultSharedPreferences uses.
    private fun prefs(context: Context) = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    // Newest first; when listFiles returns null, the result is an empty list.
    fun backups(context: Context) = backupRootDir(context).listFiles().orEmpty().sortedByDescending { it.lastModified() }

    // Each '/' becomes '_' so the name stays one file, for example "rock/pop" becomes
    // "rock_pop.backup". An existing file of that name is overwritten.
    fun createBackup(context: Context, name: String) = File(backupRootDir(context), name.replace('/', '_') + ".backup").also { file ->
        val db = MusicDatabase.getInstance(context)
        val settings = JsonObject()
        // A value is stored with its class's simple name, for example true as ["Boolean", true].
        prefs(context).all.forEach { (key, value) -> settings.add(key, gson.toJsonTree(listOf(value!!.javaClass.simpleName, value))) }
        // The "playlists" and "settings" entries have no slash. Each image becomes an entry such
        // as "user_images/a.png".
        val entries = mapOf(
            "playlists" to gson.toJson(db.playlists().map { PlaylistBackup(it.playlistName, db.songs(it.playlistId)) }).toByteArray(),
            "settings" to settings.toString().toByteArray(),
        ) + listOf(customArtistImagesDir(context), userImagesDir(context)).flatMap { directory -> directory.listFiles().orEmpty().map { directory.name + "/" + it.name to it.readBytes() } }
        // use closes the stream, which finishes the zip; the entries are written in map order.
        ZipOutputStream(file.outputStream()).use { zip -> entries.forEach { (entryName, bytes) -> zip.putNextEntry(ZipEntry(entryName)); zip.write(bytes) } }
    }

    /** Restores only [contents]; playlists are merged by name. */
    fun restoreBackup(context: Context, input: InputStream, contents: List<BackupContent>) = ZipInputStream(input).use { zip ->
        val db = MusicDatabase.getInstance(context)
        // The sequence ends when nextEntry returns null.
        generateSequence { zip.nextEntry }.forEach { zipEntry ->
            val bytes = zip.readBytes()
            // The part before the first '/': "user_images/a.png" gives "user_images", and
            // "settings" has no slash, so it stays "settings".
            val dir = zipEntry.name.substringBefore('/')
            when {
                // Each backed-up playlist is merged into the existing playlist of the same name,
                // or into a newly created one.
                dir == "playlists" && PLAYLISTS in contents ->
                    gson.fromJson<List<PlaylistBackup>>(bytes.decodeToString(), object : TypeToken<List<PlaylistBackup>>() {}.type).forEach { playlist ->
                        val id = db.playlist(playlist.name)?.playlistId ?: db.createPlaylist(playlist.name)
                        // Songs already in the target playlist, compared by id, are left out, so
                        // restoring the same backup twice adds no duplicates.
                        val present = db.songs(id).map { it.id }
                        val songs = playlist.songs.filter { it.id !in present }.map { it.copy(songPrimaryKey = 0, playlistCreatorId = id) }
                        // Holds the lock on db during the insert, which serializes it with any
                        // other code that locks the same object.
                        synchronized(db) { SongInsertAdapter().insert(db.connection, songs) }
                    }
                // All keys go into one editor and are written with a single synchronous commit.
                dir == "settings" && SETTINGS in contents -> prefs(context).edit().apply {
                    JsonParser.parseString(bytes.decodeToString()).asJsonObject.entrySet().forEach { (key, entry) ->
                        val value = entry.asJsonArray[1]
                        // Any name other than the five listed is read as a string set.
                        when (entry.asJsonArray[0].asString) {
                            "Boolean" -> putBoolean(key, value.asBoolean)
                            "Integer" -> putInt(key, value.asInt)
                            "Long" -> putLong(key, value.asLong)
                            "Float" -> putFloat(key, value.asFloat)
                            "String" -> putString(key, value.asString)
                            else -> putStringSet(key, value.asJsonArray.map { it.asString }.toSet())
                        }
                    }
                }.commit()
                // && binds tighter than ||, so each directory is gated by its own flag. Only the
                // last part of the entry name is kept, so "user_images/x/a.png" is written as
                // user_images/a.png.
                dir == "custom_artist_images" && CUSTOM_ARTIST_IMAGES in contents || dir == "user_images" && USER_IMAGES in contents ->
                    File(File(context.filesDir, dir).apply { mkdirs() }, File(zipEntry.name).name).writeBytes(bytes)
            }
        }
    }
}
