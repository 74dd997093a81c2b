// Stand-in for Glide's ModelCache (minified as Q.o_2): a least-recently-used cache of the given size.
package Q

class o_2(size: Long) : android.util.LruCache<Any, Any>(size.toInt())
