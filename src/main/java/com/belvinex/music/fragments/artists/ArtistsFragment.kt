// The Artists tab and the artist screens: songs, Last.fm biography and image (a tap on it picks a custom one).
package com.belvinex.music.fragments.artists

import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.recyclerview.widget.GridLayoutManager
import app.model.CallbackFunction
import com.belvinex.music.R
import com.belvinex.music.adapter.artist.ArtistAdapter
import com.belvinex.music.fragments.ArtistDetailsViewModel
import com.belvinex.music.fragments.base.AbsDetailsFragment
import com.belvinex.music.model.Artist
import com.belvinex.music.util.PreferenceUtil
import com.bumptech.glide.Glide
import glide.GlideExtension
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.*

class ArtistsFragment : Hilt_ArtistsFragment<ArtistAdapter, GridLayoutManager>() {
    // Non-negative, so the tab menu with its grid-size group is added.
    override val tabKind = 1
    // Backed by the preference, so grid-size changes made by the base class persist.
    override var gridSize by PreferenceUtil::artistGridSize
    override fun createAdapter() = ArtistAdapter()
    // Reads adapter!! at call time, so the adapter must already exist when observeData runs.
    override fun observeData() = observe(libraryViewModel.artists, 13, CallbackFunction(adapter!!, 13))
}

@Suppress("UNCHECKED_CAST")
abstract class AbsArtistDetailsFragment(parametersTag: Int) : AbsDetailsFragment(1) {
    /**
     * parametersTag picks the view-model parameters: ArtistDetailsFragment passes 2 and
     * AlbumArtistDetailsFragment 1, while the transition kind stays 1 for both.
     */
    val viewModel: ArtistDetailsViewModel by detailViewModel(parametersTag)
    /**
     * Registered in a property initializer, during construction, because activity-result launchers
     * must be registered before the fragment is created; the result goes to ArtistImageCallback.
     */
    val selectImageLauncher = registerForActivityResult(GetContent(), ArtistImageCallback(this) as ActivityResultCallback<Uri?>)
    /**
     * Set on every artist emission before it is used; showArtistImage and the picked-image
     * coroutine read it, and reading it before the first emission throws.
     */
    lateinit var artist: Artist
    var biography: Spanned? = null
    var language: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.artist.observe(viewLifecycleOwner) {
            artist = it
            show(it.name, resources.getString(R.string.album_and_song_counts, it.albumCount, it.songCount), it.songs)
            // The launcher asks for content of any image MIME type.
            _binding!!.image.setOnClickListener { selectImageLauncher.launch("image/*") }
            showArtistImage()
            // The language is read again on every emission, e.g. "en" on an English device.
            loadBiography(it.name, Locale.getDefault().language)
        }
    }

    /**
     * Clears any earlier biography and records the language first, then observes the view model's
     * info for this name and language.
     */
    fun loadBiography(name: String, lang: String?) {
        biography = null
        language = lang
        observe(viewModel.getArtistInfo(name, lang), 4, CallbackFunction(this, 4))
    }

    fun showArtistImage() {
        // With no binding there is no view to draw into, so the call does nothing.
        val image = _binding?.image ?: return
        GlideExtension.artistImageOptions(Glide.with(this).load(GlideExtension.getArtistModel(artist)), artist).into(image)
    }
}

class ArtistDetailsFragment : AbsArtistDetailsFragment(2)

class AlbumArtistDetailsFragment : AbsArtistDetailsFragment(1)

// The picked image's coroutine: keeps the image as the artist's custom image, then shows it; null (cancelled) changes nothing.
@Suppress("ClassName", "UNUSED_PARAMETER")
class `AbsArtistDetailsFragment$selectImageLauncher$1$1`(
    private val uri: Uri?,
    private val fragment: AbsArtistDetailsFragment,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (uri == null) return
        val context = fragment.requireContext()
        // The target file is derived from the current artist, so fragment.artist must be set by
        // now.
        val file = GlideExtension.customArtistImageFile(context, fragment.artist)
        withContext(Dispatchers.IO) {
            // Parent folders are made first so the output stream can open the file; use closes
            // both streams even if the copy throws.
            file.parentFile!!.mkdirs()
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        // Runs after withContext returns to the caller's dispatcher, once the file is fully
        // written.
        fragment.showArtistImage()
    }
}
