// Stand-in for Glide's GifDrawable: the raw GIF bytes behind state -> frame loader -> decoder.
package com.bumptech.glide.load.resource.gif

import java.nio.ByteBuffer

class GifDrawable(data: ByteBuffer) {
    class State(@JvmField val a: FrameLoader)
    class FrameLoader(@JvmField val a: Decoder)
    class Decoder(@JvmField val d: ByteBuffer)

    @JvmField val a = State(FrameLoader(Decoder(data)))
}
