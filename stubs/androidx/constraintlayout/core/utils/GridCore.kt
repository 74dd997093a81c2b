// Stand-in for constraintlayout-core GridCore (minified a).
package androidx.constraintlayout.core.utils

object GridCore { fun a(s1: String, s2: String) = s1.compareTo(s2) }
