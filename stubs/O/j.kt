// Stand-in for Glide's PoolableDigestContainer (minified as O.j).
package O

class j(@JvmField val a: java.security.MessageDigest)
