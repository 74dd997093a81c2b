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

    private class PlaylistBackup(val name: String, val songs: List<SongEntity>)

    fun backupRootDir(c: Context) = File(c.filesDir, "Backups").apply { mkdirs() }
    fun customArtistImagesDir(c: Context) = File(c.filesDir, "custom_artist_images")
    fun userImagesDir(c: Context) = File(c.filesDir, "user_images")
    private fun prefs(c: Context) = c.getSharedPreferences(c.packageName + "_preferences", 0)
    fun backups(c: Context) = backupRootDir(c).listFiles().orEmpty().sortedByDescending { it.lastModified() }

    fun createBackup(c: Context, name: String) = File(backupRootDir(c), name.replace('/', '_') + ".backup").also { file ->
        val db = MusicDatabase.getInstance(c)
        val settings = JsonObject()
        prefs(c).all.forEach { (k, v) -> settings.add(k, gson.toJsonTree(listOf(v!!.javaClass.simpleName, v))) }
        val entries = mapOf(
            "playlists" to gson.toJson(db.playlists().map { PlaylistBackup(it.playlistName, db.songs(it.playlistId)) }).toByteArray(),
            "settings" to settings.toString().toByteArray(),
        ) + listOf(customArtistImagesDir(c), userImagesDir(c)).flatMap { d -> d.listFiles().orEmpty().map { d.name + "/" + it.name to it.readBytes() } }
        ZipOutputStream(file.outputStream()).use { zip -> entries.forEach { (n, b) -> zip.putNextEntry(ZipEntry(n)); zip.write(b) } }
    }

    /** Restores only [contents]; playlists are merged by name. */
    fun restoreBackup(c: Context, input: InputStream, contents: List<BackupContent>) = ZipInputStream(input).use { zip ->
        val db = MusicDatabase.getInstance(c)
        generateSequence { zip.nextEntry }.forEach { e ->
            val bytes = zip.readBytes()
            val dir = e.name.substringBefore('/')
            when {
                dir == "playlists" && PLAYLISTS in contents ->
                    gson.fromJson<List<PlaylistBackup>>(bytes.decodeToString(), object : TypeToken<List<PlaylistBackup>>() {}.type).forEach { p ->
                        val id = db.playlist(p.name)?.playlistId ?: db.createPlaylist(p.name)
                        val present = db.songs(id).map { it.id }
                        val songs = p.songs.filter { it.id !in present }.map { it.copy(songPrimaryKey = 0, playlistCreatorId = id) }
                        synchronized(db) { SongInsertAdapter().insert(db.connection, songs) }
                    }
                dir == "settings" && SETTINGS in contents -> prefs(c).edit().apply {
                    JsonParser.parseString(bytes.decodeToString()).asJsonObject.entrySet().forEach { (k, e) ->
                        val v = e.asJsonArray[1]
                        when (e.asJsonArray[0].asString) {
                            "Boolean" -> putBoolean(k, v.asBoolean)
                            "Integer" -> putInt(k, v.asInt)
                            "Long" -> putLong(k, v.asLong)
                            "Float" -> putFloat(k, v.asFloat)
                            "String" -> putString(k, v.asString)
                            else -> putStringSet(k, v.asJsonArray.map { it.asString }.toSet())
                        }
                    }
                }.commit()
                dir == "custom_artist_images" && CUSTOM_ARTIST_IMAGES in contents || dir == "user_images" && USER_IMAGES in contents ->
                    File(File(c.filesDir, dir).apply { mkdirs() }, File(e.name).name).writeBytes(bytes)
            }
        }
    }
}
