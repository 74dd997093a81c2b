package playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.belvinex.music.model.Song
import com.belvinex.music.service.MusicService

/** The UI's handle on the bound MusicService. */
object PlayerRemote : ServiceConnection {
    @JvmStatic var musicService: MusicService? = null

    @JvmStatic fun bindToService(context: Context) = context.bindService(Intent(context, MusicService::class.java), this, Context.BIND_AUTO_CREATE)

    @JvmStatic fun unbindFromService(context: Context) = context.unbindService(this).also { musicService = null }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        musicService = (service as? MusicService.MusicBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) { musicService = null }

    /** The song at the queue position, or [Song.emptySong]. */
    val currentSong get() = musicService?.currentSong ?: Song.emptySong
    val songProgressMillis get() = musicService?.songProgressMillis() ?: -1
    fun isPlaying() = musicService?.isPlaying() == true

    /** Replaces the queue and opens [startPosition]; it plays when [startPlaying] or when playback was on. */
    @JvmOverloads fun openQueue(queue: List<Song>, startPosition: Int = 0, startPlaying: Boolean = false) =
        musicService?.openQueue(queue, startPosition, startPlaying)

    fun openAndShuffleQueue(queue: List<Song>, startPlaying: Boolean) = musicService?.run {
        setShuffleMode(1)
        openQueue(queue, queue.indices.randomOrNull() ?: 0, startPlaying)
    }

    fun playNext(songs: List<Song>) = musicService?.addSongs(songs, true)
    fun enqueue(songs: List<Song>) = musicService?.addSongs(songs, false)
    fun resumePlaying() = musicService?.play()
    fun pauseSong() = musicService?.pause()
}
