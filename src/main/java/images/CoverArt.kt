package images

import android.graphics.*
import android.media.MediaMetadataRetriever
import java.io.File

/** A song's art: the picture in the file, else cover.jpg beside it. */
object CoverArt {
    @JvmStatic fun load(path: String, size: Int): Bitmap? {
        val bytes = runCatching { MediaMetadataRetriever().run { setDataSource(path); embeddedPicture.also { release() } } }.getOrNull()
        val bitmap = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: BitmapFactory.decodeFile(File(File(path).parent, "cover.jpg").path)
        return bitmap?.let { Bitmap.createScaledBitmap(it, size, size, true) }
    }
}
