// Stand-in for Glide's Options (K.i), Encoder (K.a_2) and ResourceEncoder (K.k), minified.
package K

class i

interface a_2<T> { fun g(data: T, file: java.io.File, options: i): Boolean }

interface k<T> : a_2<M.z_2<T>> { fun c(options: i): com.bumptech.glide.load.EncodeStrategy }
