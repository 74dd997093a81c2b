package app.encode

import android.graphics.Bitmap
import app.builder.FlagBuilder
import app.engine.Resource
import app.flags.Flags
import app.intmap.IntPairMap
import app.options.Options
import app.pool.CharPools
import app.pool.PoolLimits
import app.resource.BytesResource
import app.transcode.Transformation
import java.io.ByteArrayOutputStream

/**
 * Multi-purpose holder whose role is picked by [type]: a bitmap-to-bytes transcoder (2),
 * a growable char buffer (3), a list holder (4) or a flag builder entry (5).
 */
class BitmapEncoder : Transformation {

    /**
     * Selects the role: 2 transcodes bitmaps, 3 is a char buffer, 4 holds a list, 5 is a flag
     * builder entry.
     */
    @JvmField
    val type: Int

    @JvmField
    var quality: Int = 0

    @JvmField
    var format: Any? = null

    /**
     * Leaves quality at 0 and format null for every type; the caller must set both before use.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(type: Int) {
        this.type = type
        when (type) {
            2 -> {
                // JPEG at quality 100, the top of the range Bitmap.compress accepts.
                format = Bitmap.CompressFormat.JPEG
                quality = 100
            }
            3 -> {
                // A char buffer starts empty: quality is the write position and length used by
                // append and toString.
                format = CharArray(128)
                quality = 0
            }
            else -> {
                quality = 255
                format = null
            }
        }
    }

    constructor(list: ArrayList<*>) {
        type = 4
        format = list
    }

    constructor(quality: Int, builder: FlagBuilder) {
        type = 5
        this.quality = quality
        format = builder
    }

    /** Grows the char buffer so that [additional] more chars fit after [oldSize]. */
    fun ensureCapacity(oldSize: Int, additional: Int) {
        // Example: size 16, oldSize 10, additional 5 gives required 15, so it grows to 20; with
        // additional 30 it grows to 40. It also grows when size equals required.
        val required = additional + oldSize
        val chars = format as CharArray
        if (chars.size <= required) {
            val doubled = oldSize * 2
            format = chars.copyOf(if (required < doubled) doubled else required)
        }
    }

    fun hasAttachment(): Boolean {
        return (format as Attachment?) != null
    }

    /** Returns the char buffer to the shared pool if the pool has room for it. */
    fun release() {
        val pool = CharPools.charArrays
        val chars = format as CharArray
        synchronized(pool) {
            val total = pool.charsTotal
            // The array is kept only while the pool total stays below MAX_CHARS; otherwise it is
            // dropped.
            if (chars.size + total < PoolLimits.MAX_CHARS) {
                pool.charsTotal = total + chars.size
                pool.arrays.addLast(chars)
            }
        }
    }

    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        ensureCapacity(quality, length)
        val chars = format as CharArray
        text.toCharArray(chars, quality, 0, text.length)
        quality += length
    }

    override fun transcode(resource: Resource, options: Options): Resource {
        val bos = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(format as Bitmap.CompressFormat, quality, bos)
        // The bitmap is already in the byte stream, so its resource is recycled before the bytes
        // are returned.
        resource.recycle()
        return BytesResource(bos.toByteArray())
    }

    override fun toString(): String {
        return when (type) {
            3 -> String(format as CharArray, 0, quality)
            else -> super.toString()
        }
    }

    companion object {
        /** Bit 0x20 of [mask] selects the second flag written to the builder's second table. */
        @JvmStatic
        fun registerSecond(encoder: BitmapEncoder, mask: Int) {
            // A set 0x20 bit gives false: mask 0x20 makes secondFlag false, and mask 0 makes it
            // true.
            val secondFlag = (mask and 0x20) == 0
            val builder = encoder.format as FlagBuilder
            val flags = Flags.combine(true, secondFlag)
            (builder.secondTable as IntPairMap).put(encoder.quality, flags)
            encoder.format = builder
        }

        /** Bits 0x10 and 0x20 of [mask] select the flags written to the builder's first table. */
        @JvmStatic
        fun registerFirst(encoder: BitmapEncoder, mask: Int) {
            val firstFlag = (mask and 0x10) == 0
            val secondFlag = (mask and 0x20) == 0
            val builder = encoder.format as FlagBuilder
            val flags = Flags.combine(firstFlag, secondFlag)
            (builder.firstTable as IntPairMap).put(encoder.quality, flags)
            encoder.format = builder
        }
    }
}
