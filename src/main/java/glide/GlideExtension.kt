package glide

import android.content.Context
import com.belvinex.music.R
import com.belvinex.music.model.Artist
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.ModelLoader
import java.io.File

object GlideExtension {
    /** An artist's image: its custom image when one was set, else nothing (the error art shows). */
    data class ArtistImage(val artist: Artist) : ModelLoader {
        override fun load(context: Context) = customArtistImageFile(context, artist).takeIf { it.isFile }
    }

    @JvmStatic
    fun getArtistModel(artist: Artist): Any = ArtistImage(artist)

    @JvmStatic
    fun <T> artistImageOptions(builder: RequestBuilder<T>, artist: Artist): RequestBuilder<T> =
        builder.placeholder(R.drawable.default_artist_art).error(R.drawable.default_artist_art)

    @JvmStatic
    fun customArtistImageFile(context: Context, artist: Artist) =
        File(context.filesDir, "custom_artist_images/" + artist.name.replace(Regex("[^\\w.-]"), "_") + ".jpeg")
}
