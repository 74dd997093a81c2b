// Stand-in for the ad SDK decoder's header reader (made-up app.parsing.FrameParser): tags and numbers read through its ByteBufferReader.
package app.parsing

import app.bytes.ByteBufferReader

class FrameParser {
    var reader: ByteBufferReader? = null
    fun reset() = reader!!.rewind()
    fun skip(count: Int) = repeat(count) { reader!!.u8() }
    fun tag(count: Int): String = String(CharArray(count) { reader!!.u8().toChar() })
    fun le(count: Int): Int = (0 until count).fold(0) { v, i -> v or (reader!!.u8() shl (8 * i)) }
    fun be(count: Int): Int = (0 until count).fold(0) { v, _ -> (v shl 8) or reader!!.u8() }
}
