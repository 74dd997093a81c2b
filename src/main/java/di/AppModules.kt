package di

import addata.AdDataSource
import com.belvinex.music.fragments.*
import com.belvinex.music.model.Genre
import com.belvinex.music.repository.LibraryRepository
import com.belvinex.shared.subscribe.PayViewModel
import com.belvinex.shared.viewmodel.*
import org.koin.dsl.module
import preferences.PreferenceStorage

val appModules = listOf(module {
    single { AdDataSource() }
    single { PreferenceStorage(get()) }
    factory { MainAdViewModel(get(), get(), get(), get(), get()) }
    factory { SplashAdViewModel(get(), get(), get(), get(), get()) }
    factory { BannerAdViewModel(get(), get(), get(), get(), get()) }
    factory { FeedAdViewModel(get(), get(), get(), get(), get()) }
    single { LibraryRepository(get()) }
    factory { LibraryViewModel(get()) }
    factory { (albumId: Long) -> AlbumDetailsViewModel(get(), albumId) }
    factory { (artistId: Long?, artistName: String?) -> ArtistDetailsViewModel(get(), artistId, artistName) }
    factory { (genre: Genre) -> GenreDetailsViewModel(get(), genre) }
    factory { (playlistId: Long) -> PlaylistDetailsViewModel(get(), playlistId) }
    factory { PayViewModel() }
})
