// Stand-in for Glide's ByteBufferUtil (minified as g0.c): a buffer, from its start, into a file.
package g0

import java.io.File
import java.nio.ByteBuffer

object c {
    @JvmStatic
    fun d(buffer: ByteBuffer, file: File) {
        buffer.position(0)
        file.outputStream().channel.use { while (buffer.hasRemaining()) it.write(buffer) }
    }
}
