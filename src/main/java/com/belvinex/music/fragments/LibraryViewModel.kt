// The library view models, its destinations and the detail screens' arguments.
package com.belvinex.music.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.*
import androidx.navigation.findNavController
import app.playback.AnimationUpdateListener
import com.belvinex.music.R
import com.belvinex.music.adapter.HomeAdapter
import com.belvinex.music.db.SongEntity
import com.belvinex.music.fragments.albums.*
import com.belvinex.music.fragments.artists.*
import com.belvinex.music.fragments.folder.FoldersFragment
import com.belvinex.music.fragments.genres.*
import com.belvinex.music.fragments.home.HomeFragment
import com.belvinex.music.fragments.library.LibraryFragment
import com.belvinex.music.fragments.other.*
import com.belvinex.music.fragments.playlists.*
import com.belvinex.music.fragments.search.SearchFragment
import com.belvinex.music.fragments.songs.SongsFragment
import com.belvinex.music.model.*
import com.belvinex.music.network.model.LastFmClient
import com.belvinex.music.repository.LibraryRepository
import kotlinx.coroutines.*
import mapping.toSongEntity
import menu.MenuEvent
import result.*

abstract class LoadingViewModel(val repository: LibraryRepository) : ViewModel() {
    // Background scope on the IO dispatcher. SupervisorJob keeps one failed load from cancelling
    // the others, and the scope is cancelled when the view model is cleared.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO).also { addCloseable(AutoCloseable { it.cancel() }) }

    // Returns data at once and posts block's result to it when done, so callers can observe before
    // the value arrives. With no data given, it creates a new LiveData.
    fun <T> load(data: MutableLiveData<T> = MutableLiveData(), block: () -> T) = data.also { scope.launch { it.postValue(block()) } }
}

/**
 * Holds the library's lists; construction starts a full load at once.
 */
class LibraryViewModel(repository: LibraryRepository) : LoadingViewModel(repository) {
    val home = MutableLiveData<List<Home>>()
    val songs = MutableLiveData<List<SongEntity>>()
    val albums = MutableLiveData<List<Album>>()
    val artists = MutableLiveData<List<Artist>>()
    val genres = MutableLiveData<List<Genre>>()
    val playlists = MutableLiveData<List<Playlist>>()
    val searchResults = MutableLiveData<List<Song>>()
    val menuEvent = MutableLiveData<MenuEvent>()
    /**
     * The current animated margin, starting at 0; setFabMargin animates from this value.
     */
    val animatedValueLiveData = MutableLiveData(0)

    init {
        refresh()
    }

    /**
     * Loads everything in one background pass. Playlists run in their own load. Albums are built
     * from the songs and artists from the albums, each list is posted as soon as it is built, and
     * home receives the returned sections last.
     */
    fun refresh() = load(home) {
        load(playlists) { repository.playlists() }
        val all = repository.songs()
        val albumList = repository.albums(all)
        val artistList = repository.artists(albumList)
        songs.postValue(all.map { it.toSongEntity(-1) })
        albums.postValue(albumList)
        artists.postValue(artistList)
        genres.postValue(repository.genres())
        // Newest songs come first by dateModified, then albums and artists. Empty sections are
        // dropped, so an empty library gives an empty home list.
        listOf(
            Home(all.sortedByDescending { it.dateModified }, HomeAdapter.RECENT_SONGS, R.string.recent_songs),
            Home(albumList, HomeAdapter.ALBUMS, R.string.albums),
            Home(artistList, HomeAdapter.ARTISTS, R.string.artists),
        ).filter { it.arrayList.isNotEmpty() }
    }

    fun search(query: String) = load(searchResults) {
        // Case-insensitive match of the trimmed query against title, album or artist. A blank
        // query gives no results rather than every song. Each call reloads the full song list.
        repository.songs().filter { s -> query.isNotBlank() && listOf(s.title, s.albumName, s.artistName).any { it.contains(query.trim(), true) } }
    }

    /**
     * Animates from the current value to margin, with each frame going to AnimationUpdateListener
     * action 1 with this view model. The first run starts from 0.
     */
    fun setFabMargin(margin: Int) = ValueAnimator.ofInt(animatedValueLiveData.value!!, margin).apply {
        addUpdateListener(AnimationUpdateListener(this@LibraryViewModel, 1))
        start()
    }
}

class AlbumDetailsViewModel(repository: LibraryRepository, albumId: Long) : LoadingViewModel(repository) {
    val album = load { repository.album(albumId) }
}

class ArtistDetailsViewModel(repository: LibraryRepository, artistId: Long?, artistName: String?) : LoadingViewModel(repository) {
    val artist = load { repository.artist(artistId, artistName) }

    /**
     * Starts as Loading, then becomes Success with the fetched info, or Failure holding any
     * Exception thrown.
     */
    fun getArtistInfo(name: String, lang: String?) = load(MutableLiveData<LoadResult>(Loading)) {
        try {
            Success(LastFmClient.artistInfo(name, lang))
        } catch (e: Exception) {
            Failure(e)
        }
    }
}

class GenreDetailsViewModel(repository: LibraryRepository, genre: Genre) : LoadingViewModel(repository) {
    val songs = load { repository.genreSongs(genre) }
}

class PlaylistDetailsViewModel(repository: LibraryRepository, playlistId: Long) : LoadingViewModel(repository) {
    /**
     * Reads the database directly and gives null when no playlist has that id.
     */
    val playlist = load { repository.database.playlists().find { it.playlistId == playlistId } }
    val songs = load { repository.database.songs(playlistId) }
}

/**
 * Maps tabs and detail screens to navigation ids and fragment classes.
 */
object LibraryDestinations {
    /**
     * The order matters. This list is zipped position by position with the Category entries and
     * with the tab fragments below, so reordering either list pairs tabs with the wrong
     * destination.
     */
    private val tabIds = listOf(
        R.id.action_home, R.id.action_song, R.id.action_album, R.id.action_artist,
        R.id.action_playlist, R.id.action_genre, R.id.action_folder, R.id.action_search,
    )

    /**
     * Category entry i maps to tabIds[i]; if the counts differ, zip drops the extras.
     */
    @JvmField
    val tabs = CategoryInfo.Category.entries.zip(tabIds).toMap()

    /**
     * Tab ids mapped to their fragments, plus the detail screens; MainActivity adds lyrics and
     * backup to this map.
     */
    @JvmField
    val destinations = tabIds.zip(listOf(
        HomeFragment::class.java, SongsFragment::class.java, AlbumsFragment::class.java, ArtistsFragment::class.java,
        PlaylistsFragment::class.java, GenresFragment::class.java, FoldersFragment::class.java, SearchFragment::class.java,
    )).toMap() + mapOf(
        R.id.libraryFragment to LibraryFragment::class.java, R.id.albumDetailsFragment to AlbumDetailsFragment::class.java,
        R.id.artistDetailsFragment to ArtistDetailsFragment::class.java,
        R.id.albumArtistDetailsFragment to AlbumArtistDetailsFragment::class.java,
        R.id.genreDetailsFragment to GenreDetailsFragment::class.java, R.id.playlistDetailsFragment to PlaylistDetailsFragment::class.java,
        R.id.detailListFragment to DetailListFragment::class.java, R.id.userInfoFragment to UserInfoFragment::class.java,
    )

    /**
     * Navigates with the controller found from the tapped view.
     */
    fun open(view: View, destination: Int, args: Bundle) = view.findNavController().navigate(destination, args)
}

/**
 * Reads the detail arguments by key; a missing key gives 0 or an empty string.
 */
class DetailArgs(private val bundle: Bundle) {
    val albumId get() = bundle.getLong("albumId")
    val artistId get() = bundle.getLong("artistId")
    val artistName get() = bundle.getString("artistName").orEmpty()
    val genre get() = Genre(bundle.getLong("genreId"), bundle.getString("genreName").orEmpty(), bundle.getInt("genreCount"))
    val playlistId get() = bundle.getLong("playlistId")
    /**
     * DetailArgs.of stores it as a long, so it is narrowed back to an int here.
     */
    val section get() = bundle.getLong("section").toInt()

    companion object {
        fun of(key: String, value: Long) = Bundle().apply { putLong(key, value) }

        // A genre needs three values, so the name and count are stored beside the id under their
        // own keys.
        fun of(genre: Genre) = of("genreId", genre.id).apply {
            putString("genreName", genre.name)
            putInt("genreCount", genre.songCount)
        }
    }
}
