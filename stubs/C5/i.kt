// Stand-in for okio's Buffer (minified C5.i): writeByte W, writeUtf8 a0, readByteArray F, size b_3; hands on to okio.Buffer.
package C5

class i {
    private val buffer = okio.Buffer()
    @JvmField var b_3 = 0L
    fun W(b: Int) = apply { buffer.writeByte(b); b_3 = buffer.size }
    fun a0(s: String) = apply { buffer.writeUtf8(s); b_3 = buffer.size }
    @Throws(java.io.EOFException::class)
    fun F(byteCount: Long): ByteArray = buffer.readByteArray(byteCount).also { b_3 = buffer.size }
}
