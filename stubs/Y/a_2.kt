// Stand-in for Glide's DefaultImageHeaderParser.Reader (minified as Y.a_2).
package Y

interface a_2 {
    fun b(): Int
    fun h(bs: ByteArray, byteCount: Int): Int
    fun j(): Short
    fun skip(byteCount: Long): Long
}
