// Stand-in for Glide's pooled ExceptionPassthroughInputStream (minified as I.c).
package I

class c {
    @JvmField var b: java.io.InputStream? = null
    @JvmField var c_3: java.io.IOException? = null
}
