// Stand-in for Glide's DefaultImageHeaderParser: its Reader's end-of-data error.
package com.bumptech.glide.load.resource.bitmap

class DefaultImageHeaderParser {
    interface Reader : Y.a_2 {
        class EndOfFileException : java.io.IOException("Unexpectedly reached end of a file")
    }
}
