// Stand-in for a minified kotlinx.serialization element type (O4.p): an entry holding a value.
package O4

interface p {
    fun b(): Any?
}
