// Stand-in for the ad SDK decoder's byte reader (made-up app.bytes.ByteBufferReader): unsigned bytes of a buffer, from its position when given.
package app.bytes

import java.io.EOFException
import java.nio.ByteBuffer

class ByteBufferReader(buffer: ByteBuffer, @JvmField val kind: Int) {
    private val data: ByteBuffer = buffer.slice()
    fun u8(): Int = if (data.hasRemaining()) data.get().toInt() and 0xff else throw EOFException()
    fun rewind() { data.position(0) }
}
