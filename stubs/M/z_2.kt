// Stand-in for Glide's Resource (minified as M.z_2).
package M

interface z_2<T> {
    fun get(): T
    fun recycle()
}
